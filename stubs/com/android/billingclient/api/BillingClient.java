// Plain stand-in for the Google Play Billing Library (not served by any registry): a client that
// answers unpaid. No product is known and nothing is owned unless a host/test adds it through
// the static hooks addProduct / deliverPurchase; a launched purchase flow ends in a user cancel.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class BillingClient {
    private static final List<ProductDetails> products = new ArrayList<>();
    private static final Map<String, List<Purchase>> owned = new HashMap<>();
    private static BillingClient lastClient;

    private final PurchasesUpdatedListener listener;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /**
     * The context is unused here; the real library binds to the Play Store service through it.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    // ---- test hooks ----

    /** Makes a product known to queryProductDetailsAsync. */
    public static void addProduct(ProductDetails details) {
        products.add(details);
    }

    /** Adds p to the owned purchases of productType and posts onPurchasesUpdated(OK, [p]) to the last built client. */
    public static void deliverPurchase(String productType, Purchase p) {
        owned.computeIfAbsent(productType, k -> new ArrayList<>()).add(p);
        BillingClient client = lastClient;
        if (client != null && client.listener != null) {
            List<Purchase> list = new ArrayList<>();
            list.add(p);
            post(() -> client.listener.onPurchasesUpdated(result(BillingResponseCode.OK, ""), list));
        }
    }

    // ---- client ----

    public void startConnection(BillingClientStateListener l) {
        // Setup always answers OK and onBillingServiceDisconnected is never called, unlike the
        // real client, which can fail or lose the service.
        post(() -> l.onBillingSetupFinished(result(BillingResponseCode.OK, "")));
    }

    /**
     * Empty in this stub; the real call closes the service connection.
     */
    public void endConnection() {
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener l) {
        List<ProductDetails> found = new ArrayList<>();
        for (ProductDetails d : products) {
            for (QueryProductDetailsParams.Product p : params.getProductList()) {
                if (d.getProductId().equals(p.getProductId()) && d.getProductType().equals(p.getProductType())) {
                    found.add(d);
                    break;
                }
            }
        }
        post(() -> l.onProductDetailsResponse(result(BillingResponseCode.OK, ""), found));
    }

    /**
     * No purchase screen opens: the call returns OK, then the listener gets USER_CANCELED with
     * null purchases, whatever the params say.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (listener != null) {
            post(() -> listener.onPurchasesUpdated(result(BillingResponseCode.USER_CANCELED,
                    "The stand-in has no store: nothing was bought"), null));
        }
        return result(BillingResponseCode.OK, "");
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener l) {
        List<Purchase> list = new ArrayList<>(owned.getOrDefault(params.getProductType(), new ArrayList<>()));
        post(() -> l.onQueryPurchasesResponse(result(BillingResponseCode.OK, ""), list));
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener l) {
        String token = params.getPurchaseToken();
        boolean removed = false;
        for (List<Purchase> list : owned.values()) {
            for (Iterator<Purchase> it = list.iterator(); it.hasNext(); ) {
                if (token != null && token.equals(it.next().getPurchaseToken())) {
                    it.remove();
                    removed = true;
                }
            }
        }
        int code = removed ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED;
        post(() -> l.onConsumeResponse(result(code, ""), token));
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener l) {
        String token = params.getPurchaseToken();
        boolean found = false;
        for (List<Purchase> list : owned.values()) {
            for (Purchase p : list) {
                if (token != null && token.equals(p.getPurchaseToken())) {
                    p.acknowledged = true;
                    found = true;
                }
            }
        }
        int code = found ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED;
        post(() -> l.onAcknowledgePurchaseResponse(result(code, "")));
    }

    private static BillingResult result(int code, String message) {
        return BillingResult.newBuilder().setResponseCode(code).setDebugMessage(message).build();
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        private Builder() {
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        /**
         * Builds even with no listener and no enablePendingPurchases call, where the real builder
         * throws IllegalArgumentException.
         */
        public BillingClient build() {
            BillingClient client = new BillingClient(listener);
            lastClient = client;
            return client;
        }
    }

    public static final class ProductType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";

        private ProductType() {
        }
    }

    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ITEM_UNAVAILABLE = 4;
        public static final int ERROR = 6;
        public static final int ITEM_NOT_OWNED = 8;

        private BillingResponseCode() {
        }
    }
}
