/*
 * Connects to Google Play billing when the config turns purchasing on, loads product details and
 * owned purchases, runs purchase flows and reports each outcome to AdSdk.callBack. init must run
 * first, since it stores the config and client that every later step reads. After a successful
 * setup it queries product details and both kinds of owned purchases. Results of a flow arrive in
 * onPurchasesUpdated, and owned purchases arrive through queryPurchases. Both go through
 * handlePurchase, which checks the signature, consumes or acknowledges, and ends in finish or
 * fail.
 */
package security

import ad.callback.AdSdk
import analytics.Logger
import analytics.TrackingHelper
import android.app.Activity
import android.app.Application
import android.text.TextUtils
import com.adjust.sdk.AdjustEvent
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.example.ad_lib.sdk.AdjustTrackUtils
import com.example.ad_lib.sdk.bean.GpConfig
import com.example.ad_lib.sdk.enums.ProductType
import com.example.ad_lib.sdk.models.ProductInfo
import com.example.ad_lib.sdk.models.PurchaseInfo

/** Google Play billing: products, purchases and subscriptions from [GpConfig]. */
object BillingManager : PurchasesUpdatedListener {

    /**
     * The product-details callbacks add to this. finish reads price and currency here, so a
     * purchase whose product was never fetched is tracked at 0 with an empty currency.
     */
    val productList = ArrayList<ProductInfo>()
    /** Non-consumables bought. */
    val nonConsumablePurchases = ArrayList<PurchaseInfo>()
    /** Subscriptions bought. */
    val subscriptionPurchases = ArrayList<PurchaseInfo>()

    /**
     * Filled in init. An id found in more than one config list keeps the price from the last list
     * read, in the order consumable, non-consumable, subscription.
     */
    private val propertyMap = HashMap<String, String>()
    /**
     * Keyed by product id. launch refuses any id that is not here, so flows only start for
     * products the store returned.
     */
    private val productDetails = HashMap<String, ProductDetails>()
    /**
     * Set only when init finds purchasing on. While it is null, handlePurchase drops every
     * purchase without a report.
     */
    private var gpConfig: GpConfig? = null
    /**
     * Null before init, when billing is off and after release. launch then reports
     * ITEM_UNAVAILABLE.
     */
    private var billingClient: BillingClient? = null
    /**
     * The id of the latest launch. A failed flow result carries no purchase, so onPurchasesUpdated
     * reports the failure under this id.
     */
    private var pendingProductId = ""

    /** Product id to its dollar price from the config. */
    fun getPropertyMap(): Map<String, String> = propertyMap

    /**
     * Returns before any state is set when the config is null or purchasing is off.
     */
    fun init(app: Application, config: GpConfig?) {
        if (config == null || !config.isNeedPurchase) {
            Logger.logDefault("billing off")
            return
        }
        gpConfig = config
        for (bean in idsOf(config.consumableIds) + idsOf(config.nonConsumableIds) + idsOf(config.subscribeIds)) {
            propertyMap[bean.productId] = bean.dollar_price
        }
        // The manager is its own purchase listener, so every launched flow answers in
        // onPurchasesUpdated.
        val client = BillingClient.newBuilder(app).setListener(this).enablePendingPurchases().build()
        billingClient = client
        client.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(result: BillingResult) {
                // After a failed setup nothing is queried, so productDetails stays empty and every
                // launch fails as unavailable.
                if (result.responseCode != BillingResponseCode.OK) {
                    Logger.logDefault("billing setup failed: " + result.debugMessage)
                    return
                }
                queryProducts(client, config)
                queryPurchases(client, ProductType.INAPP)
                queryPurchases(client, ProductType.SUBS)
            }

            override fun onBillingServiceDisconnected() {
                Logger.logDefault("billing disconnected")
            }
        })
    }

    /**
     * A missing id list counts as empty, so callers can join and search the lists without null
     * checks.
     */
    private fun idsOf(beans: List<com.example.ad_lib.sdk.bean.ProduceBean>?) = beans ?: emptyList()

    private fun queryProducts(client: BillingClient, config: GpConfig) {
        // Consumables and non-consumables are both queried as in-app products. Only subscribeIds
        // is queried as SUBS.
        val inApp = (idsOf(config.consumableIds) + idsOf(config.nonConsumableIds)).map { it.productId }
        val subs = idsOf(config.subscribeIds).map { it.productId }
        // A type with no ids is left out, so the store is never asked about an empty list.
        val queries = listOf(BillingClient.ProductType.INAPP to inApp, BillingClient.ProductType.SUBS to subs)
            .filter { it.second.isNotEmpty() }
        // Counts the queries still out. With both types present it starts at 2, the first answer
        // makes it 1 and the second makes it 0, which fires onProductsFetched once. A failed
        // answer still counts down. With no ids at all, no query runs and the callback never
        // fires.
        var pending = queries.size
        for ((type, ids) in queries) {
            val products = ids.map {
                QueryProductDetailsParams.Product.newBuilder().setProductId(it).setProductType(type).build()
            }
            val params = QueryProductDetailsParams.newBuilder().setProductList(products).build()
            client.queryProductDetailsAsync(params) { result, detailsList ->
                if (result.responseCode == BillingResponseCode.OK) {
                    for (details in detailsList) {
                        productDetails[details.productId] = details
                        productList.add(toProductInfo(details))
                    }
                }
                if (--pending == 0) AdSdk.callBack?.onProductsFetched(productList)
            }
        }
    }

    /**
     * Prices come from the one-time offer if there is one, else from the first phase of the first
     * subscription offer. If neither exists, the result is an empty price, 0 micros and an empty
     * currency.
     */
    private fun toProductInfo(details: ProductDetails): ProductInfo {
        val oneTime = details.oneTimePurchaseOfferDetails
        val phase = details.subscriptionOfferDetails?.firstOrNull()?.pricingPhases?.pricingPhaseList?.firstOrNull()
        return ProductInfo(
            details.productId,
            if (details.productType == BillingClient.ProductType.SUBS) ProductType.SUBS else ProductType.INAPP,
            details.title,
            details.description,
            oneTime?.formattedPrice ?: phase?.formattedPrice ?: "",
            oneTime?.priceAmountMicros ?: phase?.priceAmountMicros ?: 0L,
            oneTime?.priceCurrencyCode ?: phase?.priceCurrencyCode ?: ""
        )
    }

    private fun queryPurchases(client: BillingClient, type: ProductType) {
        val billingType = if (type == ProductType.SUBS) BillingClient.ProductType.SUBS else BillingClient.ProductType.INAPP
        client.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(billingType).build()) { result, purchases ->
            if (result.responseCode != BillingResponseCode.OK) return@queryPurchasesAsync
            // Owned purchases pass as not new, so an invalid signature or an already acknowledged
            // purchase is skipped without a report.
            for (purchase in purchases) handlePurchase(purchase, false)
            // This is sent before consume or acknowledge answer. The list already holds each valid
            // non-consumable or subscription, because handlePurchase adds them first.
            AdSdk.callBack?.onPurchasedProductsFetched(type, if (type == ProductType.SUBS) subscriptionPurchases else nonConsumablePurchases)
        }
    }

    /** Buys an in-app product. */
    fun purchase(activity: Activity, productId: String) {
        // Same path as subscribe. Whether an offer token is used depends on the product's details,
        // not on which method was called.
        launch(activity, productId)
    }

    /** Subscribes. */
    fun subscribe(activity: Activity, productId: String) {
        launch(activity, productId)
    }

    private fun launch(activity: Activity, productId: String) {
        val client = billingClient
        val details = productDetails[productId]
        if (client == null || details == null) {
            fail(productId, BillingResponseCode.ITEM_UNAVAILABLE, "product not available: $productId")
            return
        }
        // Set before the flow starts, so a failed result can be named.
        pendingProductId = productId
        val params = BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(details)
        // Only the first subscription offer's token is used. An in-app product gets no token.
        details.subscriptionOfferDetails?.firstOrNull()?.let { params.setOfferToken(it.offerToken) }
        val result = client.launchBillingFlow(
            activity, BillingFlowParams.newBuilder().setProductDetailsParamsList(listOf(params.build())).build()
        )
        // A flow that cannot start is reported here. A flow that does start reports through
        // onPurchasesUpdated.
        if (result.responseCode != BillingResponseCode.OK) fail(productId, result.responseCode, result.debugMessage)
    }

    override fun onPurchasesUpdated(result: BillingResult, purchases: List<Purchase>?) {
        // Any other result, such as a cancelled flow with code 1, is reported under
        // pendingProductId.
        if (result.responseCode == BillingResponseCode.OK && purchases != null) {
            for (purchase in purchases) handlePurchase(purchase, true)
        } else {
            fail(pendingProductId, result.responseCode, result.debugMessage)
        }
    }

    /** Checks the signature, then consumes a consumable or acknowledges the rest. */
    private fun handlePurchase(purchase: Purchase, isNew: Boolean) {
        // Only the first product id is used. A purchase with no id, or one whose state is not
        // PURCHASED, returns without a report.
        val productId = purchase.products.firstOrNull() ?: return
        if (purchase.purchaseState != Purchase.PurchaseState.PURCHASED) return
        val config = gpConfig ?: return
        val client = billingClient ?: return
        val valid = try {
            // A RuntimeException from the check counts as an invalid signature.
            SignatureVerifier.verifyData(config.license_key, purchase.originalJson, purchase.signature)
        } catch (e: RuntimeException) {
            Logger.logDefault("signature check failed: $e")
            false
        }
        if (!valid) {
            if (isNew) fail(productId, BillingResponseCode.ERROR, "invalid signature")
            return
        }
        // The type comes from the config lists: any id outside subscribeIds counts as INAPP.
        val type = if (idsOf(config.subscribeIds).any { it.productId == productId }) ProductType.SUBS else ProductType.INAPP
        val info = PurchaseInfo(productId, type, purchase.orderId, purchase.purchaseToken, purchase.purchaseTime, purchase.quantity)
        // A consumable enters no list, so it can be bought again and isNonConsumablePurchased
        // stays false for it.
        if (idsOf(config.consumableIds).any { it.productId == productId }) {
            // A new purchase reaches finish whatever the consume result, so a failed consume is
            // reported as a failure. An owned one reaches finish only after a successful consume.
            client.consumeAsync(ConsumeParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()) { r, _ ->
                if (isNew || r.responseCode == BillingResponseCode.OK) finish(info, r)
            }
            return
        }
        val list = if (type == ProductType.SUBS) subscriptionPurchases else nonConsumablePurchases
        // Deduplicated by purchase token, so a repeated query does not add the same purchase
        // twice.
        if (list.none { it.purchaseToken == info.purchaseToken }) list.add(info)
        if (purchase.isAcknowledged) {
            // There is no acknowledge call to answer here, so finish gets a built OK result.
            if (isNew) finish(info, BillingResult.newBuilder().setResponseCode(BillingResponseCode.OK).build())
            return
        }
        // For an owned purchase, the acknowledge result is not reported.
        client.acknowledgePurchase(AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()) { r ->
            if (isNew) finish(info, r)
        }
    }

    private fun finish(info: PurchaseInfo, result: BillingResult) {
        if (result.responseCode != BillingResponseCode.OK) {
            fail(info.productId, result.responseCode, result.debugMessage)
            return
        }
        AdSdk.postDismissDialog()
        AdSdk.callBack?.onPurchaseSuccess(info)
        val product = productList.firstOrNull { it.productId == info.productId }
        // Converts micros to units: 990_000 gives 0.99.
        val price = (product?.priceAmountMicros ?: 0L) / 1_000_000.0
        val currency = product?.priceCurrencyCode ?: ""
        val eventKey = gpConfig?.adjust_event_key
        // The Adjust event is sent only when the config has an event key, and the key is trimmed
        // first.
        if (!TextUtils.isEmpty(eventKey)) {
            val event = AdjustEvent(eventKey!!.trim())
            event.setRevenue(price, currency)
            AdjustTrackUtils.trackEvent(event)
        }
        // The ordinal passes 0 for INAPP and 1 for SUBS.
        TrackingHelper.trackValueEvent(price, info.productType.ordinal, info.productId, currency)
    }

    private fun fail(productId: String, code: Int, message: String?) {
        AdSdk.postDismissDialog()
        // Reflection finds the first public field of BillingResponseCode whose int equals code, so
        // 4 gives ITEM_UNAVAILABLE. A code with no match gives ERROR.
        val typeName = BillingResponseCode::class.java.fields.firstOrNull { it.getInt(null) == code }?.name ?: "ERROR"
        AdSdk.callBack?.onPurchaseFail(productId, code, typeName, message ?: "")
    }

    fun isNonConsumablePurchased(productId: String): Boolean = nonConsumablePurchases.any { it.productId == productId }

    fun isSubscribeValid(productId: String): Boolean = subscriptionPurchases.any { it.productId == productId }

    /**
     * Keeps productDetails and both purchase lists, so the checks above still answer. A launch
     * after this reports ITEM_UNAVAILABLE.
     */
    fun release() {
        billingClient?.endConnection()
        billingClient = null
    }
}
