/*
 * Sits between an ad adapter and an optional downstream AdCallbackListener. Each callback logs the
 * prefix, the loader's ad unit id and the adapter's adId, updates the shared AdLoader state, then
 * forwards the event with the loader's stored placement in place of the incoming argument.
 * Successful loads reset the failure count and store the new request as the adapter. Failed loads
 * report a show failure if a show is pending, clear loading and schedule a delayed reload through
 * AdExecutor.handler. Impressions bump per-placement counters in AdCache, and for two ad unit ids
 * impressions and closes set and clear SplashManager.skipOnStart.
 */
package ad.control

import strings.StringDecoder
import ad.callback.AdSdk
import ad.callback.AdTypeCodes
import analytics.AdExecutor
import analytics.AdCache
import analytics.EventType
import analytics.Logger
import analytics.TrackingHelper
import com.example.ad_lib.ad.SplashManager
import java.util.concurrent.TimeUnit
import kotlin.math.min
import kotlin.math.pow

internal class AdCallbackRelay(
    private val prefix: String,
    private val state: AdLoader,
    private val listener: AdCallbackListener?
) : AdCallbackListener {
    override fun dispatchShowFailure(
        code: Int?,
        message: String?,
        key: String?
    ) {
        // Stops the loader's timer and asks the current adapter to reload. The error code and
        // message are only logged, not forwarded downstream.
        Logger.log(Logger.TAG, "$prefix ${state.adUnitId} ${state.adapter?.adId}${StringDecoder.decode("", "")}$code${StringDecoder.decode("", "")}$message")
        state.timer?.cancel()
        state.adapter?.reload()
        listener?.dispatchShowFailure(placement = state.placement)
    }
    override fun reportAdLoadStart() {
        Logger.log(Logger.TAG, "$prefix ${state.adUnitId} ${state.adapter?.adId}${StringDecoder.decode("", "")}")
        listener?.reportAdLoadStart()
    }
    override fun reportAdLoaded(
        request: AdRequest2,
        seconds: Float?
    ) {
        Logger.log(Logger.TAG, "$prefix ${state.adUnitId} ${state.adapter?.adId}${StringDecoder.decode("", "")}$seconds${StringDecoder.decode("", "")}")
        // Resetting the failure count makes the next failed load back off from 2 seconds again.
        state.failureCount = 0.0
        state.adapter = request
        listener?.reportAdLoaded(request, seconds)
        // When a show is still pending and the loader has not timed out, the stored placement is
        // passed back to updatePlacement.
        if (state.loading && !state.timedOut) {
            state.updatePlacement(state.placement)
        }
    }
    override fun dispatchAdShow(placement: String?) {
        Logger.log(Logger.TAG, "$prefix ${state.adUnitId} ${state.adapter?.adId}${StringDecoder.decode("", "")}")
        listener?.dispatchAdShow(state.placement)
    }
    override fun reportAdImpression(key: String?) {
        Logger.logDefault("$prefix ${state.adUnitId} ${state.adapter?.adId}${StringDecoder.decode("", "")}")
        listener?.reportAdImpression(state.placement)
        // Each counter is read, incremented and written back, so each impression on a matching
        // placement adds one to SHOWN_COUNT_KEY or CLICK_COUNT_KEY.
        when (state.placement) {
            StringDecoder.decode("", "") -> {
                val count = AdCache.getInstance().getInt(AdCache.SHOWN_COUNT_KEY) + 1
                AdCache.getInstance().putInt(count, AdCache.SHOWN_COUNT_KEY)
                Logger.logDefault(StringDecoder.decode("", "") + count)
            }
            StringDecoder.decode("", "") -> {
                val count = AdCache.getInstance().getInt(AdCache.CLICK_COUNT_KEY) + 1
                AdCache.getInstance().putInt(count, AdCache.CLICK_COUNT_KEY)
                Logger.logDefault(StringDecoder.decode("", "") + count)
            }
        }
        // For these two ad unit ids, skipOnStart stays true from impression until dispatchAdClose
        // sets it back to false.
        when (state.adUnitId) {
            StringDecoder.decode("", ""), StringDecoder.decode("", "") -> {
                AdSdk.postDismissDialog()
                SplashManager.skipOnStart = true
            }
        }
    }
    override fun dispatchAdClose(success: Boolean, placement: String?) {
        Logger.logDefault("$prefix ${state.adUnitId} ${state.adapter?.adId}${StringDecoder.decode("", "")}")
        state.cancelTimer()
        state.adapter?.reload()
        listener?.dispatchAdClose(success, state.placement)
        when (state.adUnitId) {
            StringDecoder.decode("", ""), StringDecoder.decode("", "") -> {
                SplashManager.skipOnStart = false
            }
        }
    }
    override fun reportAdClick(key: String?) {
        Logger.log(Logger.TAG, "$prefix ${state.adUnitId} ${state.adapter?.adId}${StringDecoder.decode("", "")}")
        listener?.reportAdClick(state.placement)
    }
    override fun reportAdLoadFailed(
        code: Int?,
        message: String?,
        seconds: Float?
    ) {
        Logger.logDefault("$prefix ${state.adUnitId} ${state.adapter?.adId}${StringDecoder.decode("", "")}$code${StringDecoder.decode("", "")}$message")
        // A failed load while a show is pending becomes a show failure for the matching ad type.
        // Loading is then cleared, so later failures skip this block until loading is set again.
        if (state.loading) {
            when (state.placement) {
                StringDecoder.decode("", "") -> {
                    AdSdk.getCallBack()?.onRewardVideoShowFail(message, AdTypeCodes.toCode(state.adUnitId))
                    AdSdk.postDismissDialog()
                    TrackingHelper.trackEvent(EventType.SHOW_FAIL, 0.0f, 999999, message)
                }
                StringDecoder.decode("", "") -> {
                    AdSdk.getCallBack()?.onInterstitialShowFail(message, AdTypeCodes.toCode(state.adUnitId))
                    AdSdk.postDismissDialog()
                    TrackingHelper.trackEventDefault(EventType.SHOW_FAIL, 0.0f, 999999, message)
                }
                StringDecoder.decode("", "") -> {
                    AdSdk.getCallBack()?.onBannerShowFail(message)
                    AdSdk.postDismissDialog()
                }
            }
            state.loading = false
        }
        // One ad unit id is excluded from retries. Example: failureCount 3 gives 2^3 = 8 seconds,
        // or 8000 ms. From the sixth failure on, the delay stays at 64000 ms.
        if (StringDecoder.decode("", "") != state.adUnitId) {
            state.failureCount++
            // Retry with exponential backoff, capped at 2^6 seconds
            val delay = TimeUnit.SECONDS.toMillis(2.0.pow(min(6.0, state.failureCount)).toLong())
            Logger.logDefault("$prefix ${state.adUnitId} ${state.adapter?.adId}${StringDecoder.decode("", "")}${state.failureCount}${StringDecoder.decode("", "")}$delay ")
            AdExecutor.handler.postDelayed({ refresh(state) }, delay)
        }
        state.cancelTimer()
        listener?.reportAdLoadFailed(code, message)
    }
    companion object {
        @JvmStatic
        fun refresh(state: AdLoader) {
            state.adapter?.reload()
        }
    }
}
