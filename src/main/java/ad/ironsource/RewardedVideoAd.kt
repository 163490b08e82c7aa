/*
 * Wraps IronSource's rewarded video, which is loaded and shown through static SDK calls. The
 * instance registers itself as the SDK's LevelPlay rewarded listener when it is constructed, so
 * SDK events arrive at the callbacks below. load skips the request if a video is already available
 * or a load is running, then asks the SDK to load on AdExecutor. The availability callbacks set
 * status and report elapsed seconds to the listener. The rewarded flag links onAdOpened,
 * onAdRewarded and onAdClosed, so the close report says whether a reward arrived.
 */
package ad.ironsource

import strings.StringDecoder
import ad.callback.AdSdk
import ad.control.AdCallbackListener
import ad.control.AdRequest2
import ad.control.AdState
import ad.control.AdRequest2.Companion.millisToSeconds
import analytics.AdExecutor
import analytics.Logger
import android.os.Handler
import android.os.Looper
import com.ironsource.mediationsdk.IronSource
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo
import com.ironsource.mediationsdk.logger.IronSourceError
import com.ironsource.mediationsdk.model.Placement
import com.ironsource.mediationsdk.sdk.LevelPlayRewardedVideoListener

class RewardedVideoAd : AdRequest2(), LevelPlayRewardedVideoListener {
    private var rewarded = false

    init {
        // Because registration happens in the constructor, callbacks can arrive before load has
        // set listener. Every listener call below is therefore null-safe.
        IronSource.setLevelPlayRewardedVideoListener(this)
    }

    override fun load(adId: String?, callback: AdCallbackListener?) {
        this.adId = adId
        listener = callback

        // Availability is read from the SDK rather than from a local flag.
        if (isLoaded()) {
            Logger.log(Logger.TAG, StringDecoder.decode("", ""))
            return
        }
        if (status == AdState.LOADING) {
            Logger.log(Logger.TAG, StringDecoder.decode("", ""))
            return
        }
        postStart()
        status = AdState.LOADING
        // This value is the base for the elapsed seconds reported by onAdAvailable and
        // onAdUnavailable.
        loadTimeMillis = System.currentTimeMillis()

        val act = AdSdk.currentActivity.get()
        if (act == null) {
            cancelTimer()
            status = AdState.IDLE
            callback?.reportAdLoadFailed(999999, StringDecoder.decode("", ""))
            return
        }

        // The load request takes no argument; the stored adId is not passed to the SDK here.
        AdExecutor.execute { IronSource.loadRewardedVideo() }
        callback?.reportAdLoadStart()
    }

    override fun display(placement: String) {
        // If no video is available, a show failure is reported instead of calling the SDK.
        if (isLoaded()) {
            IronSource.showRewardedVideo()
        } else {
            listener?.dispatchShowFailure(
                999999,
                StringDecoder.decode("", "")
            )
        }
    }

    override fun reload() {
        load(adId, listener)
    }

    override fun isLoaded(): Boolean {
        val ready = IronSource.isRewardedVideoAvailable()
        if (ready) {
            status = AdState.READY
        }
        return ready
    }

    override fun onAdAvailable(info: AdInfo?) {
        cancelTimer()
        status = AdState.READY
        listener?.reportAdLoaded(this, millisToSeconds(System.currentTimeMillis() - loadTimeMillis))
    }

    /**
     * Unlike a banner failure, this failure report also includes the elapsed seconds.
     */
    override fun onAdUnavailable() {
        cancelTimer()
        status = AdState.IDLE
        listener?.reportAdLoadFailed(
            999999,
            StringDecoder.decode("", ""),
            millisToSeconds(System.currentTimeMillis() - loadTimeMillis)
        )
    }

    override fun onAdOpened(info: AdInfo?) {
        // Cleared each time a video opens, so a reward from an earlier showing is not carried
        // over.
        rewarded = false
        cancelTimer()
        listener?.dispatchAdShow(StringDecoder.decode("", ""))
        loadTimeMillis = System.currentTimeMillis()
    }

    override fun onAdShowFailed(e: IronSourceError?, info: AdInfo?) {
        cancelTimer()
        status = AdState.IDLE
        listener?.dispatchShowFailure(e?.errorCode, e?.errorMessage)
    }

    override fun onAdClicked(placement: Placement?, info: AdInfo?) {
        listener?.reportAdClick(StringDecoder.decode("", ""))
    }

    /**
     * The reward is reported to the listener as an impression, and the flag is set for onAdClosed.
     */
    override fun onAdRewarded(placement: Placement?, info: AdInfo?) {
        Logger.log(Logger.TAG, StringDecoder.decode("", ""))
        rewarded = true
        listener?.reportAdImpression(StringDecoder.decode("", ""))
    }

    /**
     * Closing does not change status; availability is checked again through isLoaded.
     */
    override fun onAdClosed(info: AdInfo?) {
        cancelTimer()
        if (rewarded) {
            listener?.dispatchAdClose(rewarded, StringDecoder.decode("", ""))
        } else {
            // Give a late reward callback time to arrive before reporting the close
            Handler(Looper.getMainLooper()).postDelayed({
                // rewarded is read when the delayed task runs, not when it is posted. For example,
                // a reward that arrives 100 ms after the close is still reported as true.
                listener?.dispatchAdClose(rewarded, StringDecoder.decode("", ""))
            }, 300)
        }
    }
}
