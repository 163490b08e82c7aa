/*
 * Implements every method of the SDK callback the same way: it formats the call and its arguments
 * into one string, prints it and appends it to calls. Tests compare calls as an exact ordered
 * list, or check names, which drops the arguments.
 */
package com.example.ad_lib.example

import com.example.ad_lib.sdk.WCommercialSDKCallBack
import com.example.ad_lib.sdk.bean.FaceBookInfo
import com.example.ad_lib.sdk.enums.ProductType
import com.example.ad_lib.sdk.models.ProductInfo
import com.example.ad_lib.sdk.models.PurchaseInfo

/** The host's callback: prints each call it gets and keeps it in [calls]. */
class PrintingCallBack : WCommercialSDKCallBack {
    /**
     * Kept in arrival order, and duplicates stay, so the same call made twice appears twice.
     */
    val calls = mutableListOf<String>()

    private fun told(call: String) {
        println("SDK -> $call")
        calls += call
    }

    /**
     * Cuts each entry at its first '(', so "onAdjustCallBack(false)" becomes "onAdjustCallBack";
     * an entry with no '(' is kept whole.
     */
    fun names(): List<String> = calls.map { it.substringBefore('(') }

    /**
     * Arguments go through string templates, so a null message shows as null, for example
     * onInterstitialShowFail(null, 2).
     */
    override fun onInterstitialShow(actualAdType: Int) = told("onInterstitialShow($actualAdType)")
    override fun onInterstitialShowFail(msg: String?, actualAdType: Int) = told("onInterstitialShowFail($msg, $actualAdType)")
    override fun onInterstitialClose(actualAdType: Int) = told("onInterstitialClose($actualAdType)")
    override fun onRewardVideoShow(actualAdType: Int) = told("onRewardVideoShow($actualAdType)")
    override fun onRewardVideoShowFail(msg: String?, actualAdType: Int) = told("onRewardVideoShowFail($msg, $actualAdType)")
    override fun onRewardVideoClose(actualAdType: Int) = told("onRewardVideoClose($actualAdType)")
    override fun onRewardVideoFinish(actualAdType: Int) = told("onRewardVideoFinish($actualAdType)")
    override fun onFbSuccess(msg: FaceBookInfo) = told("onFbSuccess($msg)")
    override fun onFbError(msg: String) = told("onFbError($msg)")
    override fun onFbCancel() = told("onFbCancel()")
    /**
     * A missing config string prints as null, so a failed fetch reads onBMSConfigCallBack(false,
     * null).
     */
    override fun onBMSConfigCallBack(isSuccess: Boolean, configJsonStr: String?) = told("onBMSConfigCallBack($isSuccess, $configJsonStr)")
    override fun onBannerRemoved() = told("onBannerRemoved()")
    override fun onBannerShow() = told("onBannerShow()")
    override fun onBannerShowFail(msg: String?) = told("onBannerShowFail($msg)")
    override fun onCardAdRemoved() = told("onCardAdRemoved()")
    override fun onCardAdShow() = told("onCardAdShow()")
    override fun onCardAdShowFail(msg: String) = told("onCardAdShowFail($msg)")
    /**
     * Lists are printed with their own toString, so an empty product list shows as
     * onProductsFetched([]).
     */
    override fun onProductsFetched(productList: List<ProductInfo>) = told("onProductsFetched($productList)")
    override fun onPurchasedProductsFetched(productType: ProductType, purchases: List<PurchaseInfo>) =
        told("onPurchasedProductsFetched($productType, $purchases)")
    override fun onPurchaseFail(productId: String, errorCode: Int, errorTypeName: String, errorMsg: String) =
        told("onPurchaseFail($productId, $errorCode, $errorTypeName, $errorMsg)")
    override fun onPurchaseSuccess(purchases: PurchaseInfo) = told("onPurchaseSuccess($purchases)")
    override fun onReviewTriggerFail(errorMsg: String) = told("onReviewTriggerFail($errorMsg)")
    override fun onFCMTokenCallBack(isSuccess: Boolean, token: String?, errorMsg: String?) = told("onFCMTokenCallBack($isSuccess, $token, $errorMsg)")
    override fun onAdjustCallBack(isSuccess: Boolean) = told("onAdjustCallBack($isSuccess)")
    override fun onShareCallBack(isSuccess: Boolean, errorMsg: String?) = told("onShareCallBack($isSuccess, $errorMsg)")
}
