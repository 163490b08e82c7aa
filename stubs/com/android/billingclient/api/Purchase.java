// Plain stand-in for the Google Play Billing Library (not served by any registry): a purchase parsed from its JSON; a host/test builds one for BillingClient.deliverPurchase.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class Purchase {
    private final String originalJson;
    private final String signature;
    private final List<String> products = new ArrayList<>();
    private final String purchaseToken;
    private final String orderId;
    private final long purchaseTime;
    private final int purchaseState;
    private final int quantity;
    /**
     * Package-private and changed in place by BillingClient.acknowledgePurchase, while
     * getOriginalJson keeps the old value. A real Purchase never changes after parsing, so an
     * acknowledgment shows only after a new query.
     */
    boolean acknowledged;

    public Purchase(String originalJson, String signature) throws JSONException {
        this.originalJson = originalJson;
        this.signature = signature;
        JSONObject json = new JSONObject(originalJson);
        JSONArray ids = json.optJSONArray("productIds");
        if (ids != null) {
            for (int i = 0; i < ids.length(); i++) products.add(ids.getString(i));
        } else if (json.has("productId")) {
            products.add(json.getString("productId"));
        }
        purchaseToken = json.optString("purchaseToken", null);
        orderId = json.optString("orderId", null);
        purchaseTime = json.optLong("purchaseTime");
        int state = json.optInt("purchaseState", PurchaseState.UNSPECIFIED_STATE);
        purchaseState = state == 1 ? PurchaseState.PURCHASED
                : state == 2 ? PurchaseState.PENDING : PurchaseState.UNSPECIFIED_STATE;
        acknowledged = json.optBoolean("acknowledged");
        quantity = json.optInt("quantity", 1);
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public String getSignature() {
        return signature;
    }

    public List<String> getProducts() {
        return products;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public String getOrderId() {
        return orderId;
    }

    public long getPurchaseTime() {
        return purchaseTime;
    }

    public int getPurchaseState() {
        return purchaseState;
    }

    public boolean isAcknowledged() {
        return acknowledged;
    }

    public int getQuantity() {
        return quantity;
    }

    public static final class PurchaseState {
        public static final int UNSPECIFIED_STATE = 0;
        public static final int PURCHASED = 1;
        public static final int PENDING = 2;

        private PurchaseState() {
        }
    }
}
