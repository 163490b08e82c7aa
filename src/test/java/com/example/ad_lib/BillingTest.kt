package com.example.ad_lib

import android.app.Activity
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.example.ad_lib.example.PrintingCallBack
import com.example.ad_lib.host.TestHost
import com.example.ad_lib.sdk.WCommercialSDK
import com.example.ad_lib.sdk.bean.GpConfig
import com.example.ad_lib.sdk.bean.ProduceBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Play billing through the stand-in store, which sells nothing unless the test adds it. */
@RunWith(RobolectricTestRunner::class)
class BillingTest {
    @Test fun productsPurchasesAndTheSignatureCheck() {
        BillingClient.addProduct(ProductDetails("coins", "inapp", "Coins", "100 coins", "$0.99", 990_000, "USD"))
        BillingClient.addProduct(ProductDetails("vip", "subs", "VIP", "Monthly", "$4.99", 4_990_000, "USD"))
        val gp = GpConfig(
            true, "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA", listOf(ProduceBean("coins", "0.99")),
            listOf(ProduceBean("no_ads", "2.99")), listOf(ProduceBean("vip", "4.99")), "adjust-purchase"
        )
        val callBack = PrintingCallBack()
        val activity: Activity = TestHost.start(TestHost.config(gpConfig = gp), callBack).get()
        assertEquals(listOf("coins", "vip"), WCommercialSDK.getProductList().map { it.productId })
        assertEquals(listOf("onProductsFetched", "onPurchasedProductsFetched", "onPurchasedProductsFetched"), callBack.names())

        callBack.calls.clear()
        WCommercialSDK.purchase(activity, "coins") // the store answers unpaid: the user cancels
        WCommercialSDK.subscribe(activity, "gold") // not a product of the store
        TestHost.idle()
        assertEquals(
            listOf("onPurchaseFail(gold, 4, ITEM_UNAVAILABLE", "onPurchaseFail(coins, 1, USER_CANCELED"),
            callBack.calls.map { it.substringBeforeLast(", ") }
        )

        // a purchase the store delivers reaches the signature check with license_key, whose algorithm
        // names are hidden: no key can be made, so no purchase passes
        callBack.calls.clear()
        val json = """{"productId": "no_ads", "purchaseToken": "t1", "orderId": "o1", "purchaseState": 1}"""
        BillingClient.deliverPurchase("inapp", Purchase(json, "c2lnbmF0dXJl"))
        TestHost.idle()
        assertEquals(listOf("onPurchaseFail(no_ads, 6, ERROR, invalid signature)"), callBack.calls)
        assertFalse(WCommercialSDK.isNonConsumablePurchased("no_ads"))
        assertFalse(WCommercialSDK.isSubscribeValid("vip"))
    }
}
