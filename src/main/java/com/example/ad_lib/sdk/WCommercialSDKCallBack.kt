/*
 * Declares the events the SDK reports to the host app: ad show, fail and close results, Facebook
 * login outcomes, remote config, billing, review, FCM token, adjust and share results. An
 * implementation is handed to WCommercialSDK.registerSDKCallBack. Ad methods take actualAdType
 * with defaults of 2 for interstitial events and 1 for reward video events; overriding functions
 * inherit these defaults because Kotlin does not let them redeclare them. onAdjustCallBack is the
 * only method with an empty default body, so implementers may leave it out.
 */
package com.example.ad_lib.sdk

import com.example.ad_lib.sdk.bean.FaceBookInfo
import com.example.ad_lib.sdk.enums.ProductType
import com.example.ad_lib.sdk.models.ProductInfo
import com.example.ad_lib.sdk.models.PurchaseInfo

/**
 * @Description：SDK回调
 */
interface WCommercialSDKCallBack {
    /**
     * 插屏广告显示
     */
    fun onInterstitialShow(actualAdType: Int = 2)

    /**
     * 插屏广告显示失败
     */
    fun onInterstitialShowFail(msg: String?, actualAdType: Int = 2)

    /**
     * 插屏广告关闭
     */
    fun onInterstitialClose(actualAdType: Int = 2)

    /**
     * 视频广告显示
     */
    fun onRewardVideoShow(actualAdType: Int = 1)

    /**
     * 视频广告显示失败
     */
    fun onRewardVideoShowFail(msg: String?, actualAdType: Int = 1)

    /**
     * 视频广告关闭
     */
    fun onRewardVideoClose(actualAdType: Int = 1)

    /**
     * 视频广告播放完成
     */
    fun onRewardVideoFinish(actualAdType: Int = 1)

    /**
     * Facebook登录成功
     */
    fun onFbSuccess(msg: FaceBookInfo)

    /**
     * Facebook登录失败
     */
    fun onFbError(msg: String)

    /**
     * Facebook登录取消
     */
    fun onFbCancel()

    /**
     * bms配置回调
     */
    fun onBMSConfigCallBack(isSuccess: Boolean, configJsonStr: String?)

    /**
     * banner广告移除
     */
    fun onBannerRemoved()

    /**
     * banner广告显示
     */
    fun onBannerShow()

    /**
     * Banner failures pass a nullable message, so implementations must handle null.
     */
    fun onBannerShowFail(msg: String?)

    /**
     * 卡片广告移除
     */
    fun onCardAdRemoved()

    /**
     * 卡片广告显示
     */
    fun onCardAdShow()

    /**
     * Unlike banner failures, card ad failures pass a non-null message.
     */
    fun onCardAdShowFail(msg: String)

    /**
     * 商品信息拉取完成
     */
    fun onProductsFetched(productList: List<ProductInfo>)

    /**
     * 已购买商品信息拉取完成
     */
    fun onPurchasedProductsFetched(productType: ProductType, purchases: List<PurchaseInfo>)

    /**
     * 购买失败
     */
    fun onPurchaseFail(
        productId: String,
        errorCode: Int,
        errorTypeName: String,
        errorMsg: String
    )

    /**
     * 购买成功
     */
    fun onPurchaseSuccess(purchases: PurchaseInfo)

    /**
     * 评论弹窗触发失败回调
     */
    fun onReviewTriggerFail(errorMsg: String)

    /**
     * firebase消息token回调
     */
    fun onFCMTokenCallBack(isSuccess: Boolean, token: String?, errorMsg: String?)

    /**
     * adjust回调
     */
    fun onAdjustCallBack(isSuccess: Boolean) {}

    /**
     * 分享回调
     */
    fun onShareCallBack(isSuccess: Boolean, errorMsg: String?)
}
