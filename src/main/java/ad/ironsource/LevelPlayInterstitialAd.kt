/*
 * Loads and shows LevelPlay interstitials through the IronSource SDK and turns the SDK's listener
 * callbacks into calls on the AdCallbackListener stored by load. Construction registers the
 * instance as the SDK's interstitial listener. load moves status to LOADING and records
 * loadTimeMillis. onAdReady or onAdLoadFailed later report the elapsed time and set status to
 * READY or IDLE. isLoaded asks the SDK directly and raises status to READY when the SDK says yes,
 * so load and display both rest on the SDK's own readiness.
 */
package ad.ironsource

import strings.StringDecoder
import ad.callback.AdSdk
import ad.control.AdCallbackListener
import ad.control.AdRequest2
import ad.control.AdState
import analytics.AdExecutor
import analytics.Logger
import com.ironsource.mediationsdk.IronSource
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo
import com.ironsource.mediationsdk.logger.IronSourceError
import com.ironsource.mediationsdk.sdk.LevelPlayInterstitialListener

/**
 * LevelPlayInterstitialAd
 *
 * LevelPlay 插页广告实现类，实现 LevelPlayInterstitialListener 回调。
 *
 * 加载：通过 AdExecutor 调用 IronSource.loadInterstitial()。
 * 展示：直接 IronSource.showInterstitial()。
 */
class LevelPlayInterstitialAd : AdRequest2(),
    LevelPlayInterstitialListener {

    // 注册 LevelPlay 全局回调
    init {
        IronSource.setLevelPlayInterstitialListener(this)
    }

    companion object {
        // ========== 全局静态方法 ==========

        fun loadInterstitial() {
            // Loads into the SDK's global interstitial slot; the adId kept by load is not passed
            // to the SDK.
            IronSource.loadInterstitial()
        }
    }

    // ========== 加载/展示 ==========

    override fun load(adId: String?, listener: AdCallbackListener?) {
        // The id and listener are stored before the early returns, so a repeat call while loading
        // or ready still replaces the listener that later callbacks use.
        this.adId = adId
        this.listener = listener
        // isLoaded also sets status to READY when the SDK already holds an ad.
        if (isLoaded()) {
            Logger.log(Logger.TAG, StringDecoder.decode("", ""))
            return
        }
        // A second request while one is in flight is ignored; the pending SDK callback answers
        // through the newly stored listener.
        if (status == AdState.LOADING) {
            Logger.log(Logger.TAG, StringDecoder.decode("", ""))
            return
        }
        postStart()
        status = AdState.LOADING
        // Start time for the elapsed seconds reported in onAdReady and onAdLoadFailed.
        loadTimeMillis = System.currentTimeMillis()
        // Without a current Activity the load is abandoned at once: the timer is cancelled, status
        // returns to IDLE and a failure is reported without an elapsed time.
        if (AdSdk.currentActivity.get() != null) {
            // reportAdLoadStart is sent right after the SDK call is handed to AdExecutor, not when
            // the SDK reports progress.
            AdExecutor.execute { loadInterstitial() }
            listener?.reportAdLoadStart()
        } else {
            cancelTimer()
            status = AdState.IDLE
            listener?.reportAdLoadFailed(
                999999,
                StringDecoder.decode("", "")
            )
        }
    }

    override fun display(placement: String) {
        // Readiness is checked with the SDK again at show time, so a READY status alone never
        // triggers a show.
        if (isLoaded()) {
            IronSource.showInterstitial()
        } else {
            listener?.dispatchShowFailure(
                999999,
                StringDecoder.decode("", "")
            )
        }
    }

    /**
     * Re-runs load with the stored id and listener, so its loaded and LOADING guards still apply.
     */
    override fun reload() {
        load(
            adId,
            listener
        )
    }

    /**
     * LevelPlay 广告是否已加载完成，由 SDK 提供。
     */
    override fun isLoaded(): Boolean {
        // status is only raised to READY here and never lowered; the callbacks reset it to IDLE.
        val ready = IronSource.isInterstitialReady()
        if (ready) status = AdState.READY
        return ready
    }

    // ========== LevelPlayInterstitialListener 回调 ==========

    override fun onAdClicked(info: AdInfo?) {
        listener?.reportAdClick(StringDecoder.decode("", ""))
    }

    /**
     * A closed ad is reported as an impression and then as a finished close, in that order, and
     * status returns to IDLE so the next load can start.
     */
    override fun onAdClosed(info: AdInfo?) {
        cancelTimer()
        status = AdState.IDLE
        val currentListener = listener
        if (currentListener == null) return
        currentListener.reportAdImpression(StringDecoder.decode("", ""))
        currentListener.dispatchAdClose(
            finished = true,
            placement = StringDecoder.decode("", "")
        )
    }

    /**
     * Elapsed time is measured from loadTimeMillis; for example, a failure 2500 ms after load
     * passes millisToSeconds(2500).
     */
    override fun onAdLoadFailed(error: IronSourceError?) {
        cancelTimer()
        status = AdState.IDLE
        listener?.reportAdLoadFailed(
            error?.errorCode,
            error?.errorMessage,
            AdRequest2.millisToSeconds(System.currentTimeMillis() - loadTimeMillis)
        )
    }

    override fun onAdOpened(info: AdInfo?) {
        cancelTimer()
    }

    override fun onAdReady(info: AdInfo?) {
        cancelTimer()
        status = AdState.READY
        listener?.reportAdLoaded(
            this,
            AdRequest2.millisToSeconds(System.currentTimeMillis() - loadTimeMillis)
        )
    }

    /**
     * Status is reset to IDLE, so it no longer reads READY after a failed show.
     */
    override fun onAdShowFailed(error: IronSourceError?, info: AdInfo?) {
        cancelTimer()
        status = AdState.IDLE
        listener?.dispatchShowFailure(
            error?.errorCode,
            error?.errorMessage
        )
    }

    /**
     * Status is left unchanged here; it goes back to IDLE only in onAdClosed.
     */
    override fun onAdShowSucceeded(info: AdInfo?) {
        cancelTimer()
        listener?.dispatchAdShow(StringDecoder.decode("", ""))
    }
}
