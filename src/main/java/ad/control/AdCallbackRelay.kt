package ad.control

import strings.StringDecoder
import ad.callback.AdSdk
import ad.callback.AdTypeCodes
import analytics.AdExecutor
import analytics.AdLoadStateCache
import analytics.EventType
import analytics.Logger
import analytics.TrackingHelper
import com.example.ad_lib.ad.SplashManager
import java.util.concurrent.TimeUnit
import kotlin.math.min
import kotlin.math.pow

internal class AdCallbackRelay(
    private val prefix: String,
    private val state: SplashAdLoader,
    private val listener: AdCallback?
) : AdCallback {
    override fun onCancelled(
        code: Int?,
        message: String,
        key: String
    ) {
        Logger.log(Logger.TAG, "$prefix ${state.adUnitId} ${state.adapter?.adId}${StringDecoder.decode("", "")}$code${StringDecoder.decode("", "")}$message")
        state.timer?.cancel()
        state.adapter?.dismiss()
        listener?.onCancelled(key = state.placement)
    }
    override fun onRequest(placement: String) {
        Logger.log(Logger.TAG, "$prefix ${state.adUnitId} ${state.adapter?.adId}${StringDecoder.decode("", "")}")
        listener?.onRequest(state.placement)
    }
    override fun onLoaded(
        request: AdRequest2,
        price: Float?
    ) {
        Logger.log(Logger.TAG, "$prefix ${state.adUnitId} ${state.adapter?.adId}${StringDecoder.decode("", "")}$price${StringDecoder.decode("", "")}")
        state.price = 0.0
        state.adapter = request
        listener?.onLoaded(request, price)
        if (state.loading && !state.timedOut) {
            state.updatePlacement(state.placement)
        }
    }
    override fun onShow() {
        Logger.log(Logger.TAG, "$prefix ${state.adUnitId} ${state.adapter?.adId}${StringDecoder.decode("", "")}")
        listener?.onShow()
    }
    override fun onClose(key: String) {
        Logger.logDefault("$prefix ${state.adUnitId} ${state.adapter?.adId}${StringDecoder.decode("", "")}")
        listener?.onClose(state.placement)
        when (state.placement) {
            StringDecoder.decode("", "") -> {
                val count = AdLoadStateCache.instance().getCount(AdLoadStateCache.showCountKey) + 1
                AdLoadStateCache.instance().setCount(count, AdLoadStateCache.showCountKey)
                Logger.logDefault(StringDecoder.decode("", "") + count)
            }
            StringDecoder.decode("", "") -> {
                val count = AdLoadStateCache.instance().getCount(AdLoadStateCache.clickCountKey) + 1
                AdLoadStateCache.instance().setCount(count, AdLoadStateCache.clickCountKey)
                Logger.logDefault(StringDecoder.decode("", "") + count)
            }
        }
        when (state.adUnitId) {
            StringDecoder.decode("", ""), StringDecoder.decode("", "") -> {
                AdSdk.postDismissDialog()
                SplashManager.setSkipOnStart(true)
            }
        }
    }
    override fun onResult(success: Boolean, placement: String) {
        Logger.logDefault("$prefix ${state.adUnitId} ${state.adapter?.adId}${StringDecoder.decode("", "")}")
        state.cancelTimer()
        state.adapter?.dismiss()
        listener?.onResult(success, state.placement)
        when (state.adUnitId) {
            StringDecoder.decode("", ""), StringDecoder.decode("", "") -> {
                SplashManager.setSkipOnStart(false)
            }
        }
    }
    override fun onClick(key: String) {
        Logger.log(Logger.TAG, "$prefix ${state.adUnitId} ${state.adapter?.adId}${StringDecoder.decode("", "")}")
        listener?.onClick(state.placement)
    }
    override fun onError(
        code: Int?,
        message: String,
        price: Float?
    ) {
        Logger.logDefault("$prefix ${state.adUnitId} ${state.adapter?.adId}${StringDecoder.decode("", "")}$code${StringDecoder.decode("", "")}$message")
        if (state.loading) {
            when (state.placement) {
                StringDecoder.decode("", "") -> {
                    AdSdk.getCallBack()?.onRewardVideoShowFail(message, AdTypeCodes.toCode(state.adUnitId))
                    AdSdk.postDismissDialog()
                    TrackingHelper.trackEvent(EventType.SHOW_FAILED, 0.0f, 999999, message)
                }
                StringDecoder.decode("", "") -> {
                    AdSdk.getCallBack()?.onInterstitialShowFail(message, AdTypeCodes.toCode(state.adUnitId))
                    AdSdk.postDismissDialog()
                    TrackingHelper.trackEventDefault(EventType.SHOW_FAILED, 0.0f, 999999, message)
                }
                StringDecoder.decode("", "") -> {
                    AdSdk.getCallBack()?.onBannerShowFail(message)
                    AdSdk.postDismissDialog()
                }
            }
            state.stopLoading()
        }
        if (StringDecoder.decode("", "") != state.adUnitId) {
            state.price++
            // Retry with exponential backoff, capped at 2^6 seconds
            val delay = TimeUnit.SECONDS.toMillis(2.0.pow(min(6.0, state.price)).toLong())
            Logger.logDefault("$prefix ${state.adUnitId} ${state.adapter?.adId}${StringDecoder.decode("", "")}${state.price}${StringDecoder.decode("", "")}$delay ")
            AdExecutor.handler.postDelayed({ refresh(state) }, delay)
        }
        state.cancelTimer()
        listener?.onError(code, message)
    }
    companion object {
        @JvmStatic
        fun refresh(state: SplashAdLoader) {
            state.adapter?.dismiss()
        }
    }
}
