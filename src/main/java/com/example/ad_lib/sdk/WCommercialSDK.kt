/*
 * Wraps ad display, billing, Facebook login, vibration, sharing, push and remote config behind one
 * object that host apps call. Nearly every method forwards to AdSdk, BillingManager, RemoteConfig
 * or AdCache and keeps no state of its own. Shared state lives in those objects, such as
 * AdSdk.initialized, AdIdHolder.advertisingId and AdCache preference entries. Several methods log
 * and return early while AdSdk.initialized is false, so init is expected to run first, and init
 * and registerSDKCallBack act only in the main process. Host Activities forward their lifecycle
 * and result hooks here, and onDestroy releases timer, billing and network listeners.
 */
package com.example.ad_lib.sdk

import strings.StringDecoder
import app.config.RemoteConfig
import ad.callback.AdSdk
import security.BillingManager
import net.syrovel.NetworkMonitor
import app.facebook.login.FacebookLogin
import analytics.AdIdHolder
import analytics.JsonParser
import analytics.Logger
import analytics.AdCache
import analytics.Vibration

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.text.TextUtils

import com.example.ad_lib.sdk.bean.FaceBookInfo
import com.example.ad_lib.sdk.enums.ShareMethod
import com.example.ad_lib.sdk.models.ProductInfo
import com.example.ad_lib.sdk.models.PurchaseInfo

/**
 * @Description：商业化sdk api
 */
object WCommercialSDK {


    /**
     * 注册SDK回调，仅在主进程中生效
     * @param adCallBack SDK回调
     */
    fun registerSDKCallBack(activity: Activity, adCallBack: WCommercialSDKCallBack) {
        // Outside the main process the callback is not passed to AdSdk; only a log line is
        // written.
        if (AdSdk.isMainProcess(activity)) {
            AdSdk.registerCallBack(activity, adCallBack)
        } else {
            Logger.logDefault(StringDecoder.decode("", ""))
        }
    }

    /**
     * 设置是否禁用开屏广告
     */
    fun setSplashAdDisable(isRemoveAd: Boolean) {
        // The flag is saved through AdCache under a decoded key, while isSplashAdDisable asks
        // AdSdk.isSplashAdDisabled rather than reading AdCache here.
        AdCache.getInstance().saveFlag(isRemoveAd, StringDecoder.decode("", ""))
    }

    /**
     * 设置是否打印日志
     */
    fun setOpenLog(isOpenLog: Boolean) {
        AdSdk.debugMode = isOpenLog
    }

    /**
     * Facebook登录
     */
    fun loginFB() {
        Logger.log(Logger.TAG, StringDecoder.decode("", ""))
        // Before init the login is skipped after logging, and no callback method is called, so
        // onFbError is not reported from here.
        if (!AdSdk.initialized) {
            Logger.log(Logger.TAG, StringDecoder.decode("", ""))
            return
        }
        // currentActivity.get() may yield null, and in that case the login is silently skipped.
        val activity = AdSdk.currentActivity.get()
        if (activity != null) {
            FacebookLogin.login(activity)
        }
    }

    /**
     * 初始化firebase消息推送
     */
    fun initFirebaseMessage(activity: Activity, messageIntent: Intent) {
        AdSdk.scheduleIntent(activity, messageIntent)
    }

    /**
     * 隐藏banner广告
     */
    fun hideBannerAd() {
        AdSdk.postHideBanner()
    }

    /**
     * Returns BillingManager.productList directly and starts no fetch.
     */
    fun getProductList(): List<ProductInfo> {
        return BillingManager.productList
    }

    /**
     * 请求review
     */
    fun requestReview(activity: Activity) {
        AdSdk.requestReview(activity)
    }

    /**
     * 震动，milliseconds为震动毫秒数
     */
    fun vibrate(milliseconds: Long) {
        Logger.log(Logger.TAG, StringDecoder.decode("", ""))
        if (!AdSdk.initialized) {
            Logger.log(Logger.TAG, StringDecoder.decode("", ""))
            return
        }

        // Uses the Application held by AdSdk as the context.
        Vibration.vibrate(AdSdk.getApplication(), milliseconds)
    }
    /**
     * 按pattern和repeat震动
     */
    fun vibrate(pattern: LongArray, repeat: Int) {
        // Unlike the duration overload, this one has no initialized check or logging and passes
        // pattern and repeat straight to AdSdk.
        AdSdk.vibratePattern(pattern, repeat)
    }
    /**
     * 取消震动
     */
    fun vibrateCancel() {
        Logger.log(Logger.TAG, StringDecoder.decode("", ""))
        if (!AdSdk.initialized) {
            Logger.log(Logger.TAG, StringDecoder.decode("", ""))
            return
        }

        Vibration.cancelVibration(AdSdk.getApplication())
    }

    /**
     * 分享的接口
     */
    fun shareMessage(shareTitle: String, shareUrl: String, shareMethod: ShareMethod) {
        AdSdk.share(shareTitle, shareUrl, shareMethod)
    }

    /**
     * activity resume onResume调用
     */
    fun onResume(activity: Activity) {
        AdSdk.onIronSourceResume(activity)
    }

    /**
     * activity pause onPause调用
     */
    fun onPause(activity: Activity) {
        AdSdk.onIronSourcePause(activity)
    }

    /**
     * 在Activity的onActivityResult中调用
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        AdSdk.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * 在Activity的onRequestPermissionsResult中调用
     */
    fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<out String>, grantResults: IntArray
    ) {
        AdSdk.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * 初始化SDK，仅在主进程中执行
     */
    fun init(application: Application) {
        if (AdSdk.isMainProcess(application)) {
            AdSdk.init(application)
        } else {
            Logger.logDefault(StringDecoder.decode("", ""))
        }
    }

    /**
     * 插屏
     */
    fun showInterAd() {
        AdSdk.showInterstitial()
    }

    /**
     * 显示banner广告
     */
    fun showBannerAd() {
        Logger.log(Logger.TAG, StringDecoder.decode("", ""))
        // The no-argument overload logs and then shows the banner at location 0, while
        // showBannerAd(location) passes its value through unchecked.
        AdSdk.showBanner(0)
    }

    /**
     * 在指定位置显示banner广告
     */
    fun showBannerAd(location:Int) {
        AdSdk.showBanner(location)
    }

    /**
     * 激励视频
     */
    fun showRewardAd() {
        AdSdk.showRewardVideo()
    }

    /**
     * app被关闭的时候
     */
    fun onDestroy() {
        // Steps run in order: the ?. skips the timer when none exists, then billing is released,
        // then the network monitor is unregistered.
        AdSdk.timeoutTimer?.cancel()
        BillingManager.release()
        NetworkMonitor.unregister()
    }

    /**
     * 获取sdk缓存的BMS配置
     */
    fun getOnlineConfig(): String {
        // Cached remote config wins; TextUtils.isEmpty treats null and empty alike, so the !!
        // below is reached only with a non-null value.
        val onlineConfig = RemoteConfig.rawConfig
        if (!TextUtils.isEmpty(onlineConfig)) {
            return onlineConfig!!
        }
        // Falls back to the asset config, and to an empty string when that read returns null, so
        // this never returns null.
        return RemoteConfig.readAssetConfig() ?: ""
    }

    /**
     * 是否禁用开屏广告
     */
    fun isSplashAdDisable(): Boolean {
        return AdSdk.isSplashAdDisabled()
    }

    /**
     * 获取GAID
     */
    fun getGaId(): String? {
        // Before init this returns an empty string, not null, although the return type allows
        // null.
        if (!AdSdk.initialized) {
            Logger.log(Logger.TAG, StringDecoder.decode("", ""))
            return ""
        }
        // Fills the in-memory ID from preferences when it is null or empty; if the preference is
        // absent it stays null, null is returned, and the read is tried again on the next call.
        if (TextUtils.isEmpty(AdIdHolder.advertisingId)) {
            AdIdHolder.advertisingId =
                AdCache.getInstance()
                    .prefs.getString(StringDecoder.decode("", ""), null)
        }
        return AdIdHolder.advertisingId
    }

    /**
     * 显示mediation调试器
     */
    fun showMediationDebugger() {
        AdSdk.showMediationDebugger()
    }

    /**
     * 购买商品
     */
    fun purchase(activity: Activity, productId: String) {
        AdSdk.purchase(activity, productId)
    }

    /**
     * 订阅
     */
    fun subscribe(activity: Activity, productId: String) {
        AdSdk.subscribe(activity, productId)
    }

    /**
     * 购买信息集合
     */
    fun getPurchaseInfoList(): List<PurchaseInfo> {
        // Builds a new list with non-consumable purchases first, then subscriptions; entries are
        // not deduplicated, and an empty list comes back when both sources are empty.
        val purchaseInfoList = mutableListOf<PurchaseInfo>()
        val nonConsumables = BillingManager.nonConsumablePurchases
        if (nonConsumables.isNotEmpty()) {
            purchaseInfoList.addAll(nonConsumables)
        }
        val subscriptions = BillingManager.subscriptionPurchases
        if (subscriptions.isNotEmpty()) {
            purchaseInfoList.addAll(subscriptions)
        }
        return purchaseInfoList
    }

    /**
     * 非消耗品是否已购买
     */
    fun isNonConsumablePurchased(productId: String): Boolean {
        return AdSdk.isNonConsumablePurchased(productId)
    }

    /**
     * 订阅是否有效
     */
    fun isSubscribeValid(productId: String): Boolean {
        return AdSdk.isSubscribeValid(productId)
    }

    /**
     * firebase消息请求token
     */
    fun requestFCMToken() {
        AdSdk.fetchFcmToken(true)
    }

    /**
     * 获取缓存的Facebook登录信息
     */
    fun getFaceBookInfo(): FaceBookInfo? {
        // A missing or empty JSON entry yields null without parsing.
        val facebookInfoJson = AdCache.getInstance()
            .prefs.getString(StringDecoder.decode("", ""), null)
        return if (!facebookInfoJson.isNullOrEmpty()) {
            JsonParser.fromJson(facebookInfoJson, FaceBookInfo::class.java)
        } else null
    }

    /**
     * 获取adjust渠道
     */
    fun getUserPropertyCampaign(): String {
        // Both adjust getters return AdSdk's fields directly, with no initialization check.
        return AdSdk.adjustCampaign
    }

    /**
     * 获取adjust creative
     */
    fun getUserPropertyCreative(): String {
        return AdSdk.adjustCreative
    }
}
