/*
 * Decides, each time the app process comes back to the foreground, whether to show an app-open ad,
 * and loads or displays it through a single AppOpenAdHolder. registerLifecycle hooks the object to
 * the process lifecycle. onMoveToForeground bumps a persisted counter after a short delay and
 * calls tryShowSplash, which gates the show on disable flags, a remote rule list and, optionally,
 * Adjust attribution. loadSplash rotates through the remote ad id list, and its callback keeps the
 * blocked, loading and splashAd fields in step: a show sets blocked, while a close or show failure
 * clears it and starts the next load. updatePlacement records the placement and either displays a
 * ready ad or loads one that displays once loaded.
 */
package com.example.ad_lib.ad

import strings.StringDecoder
import android.text.TextUtils
import ad.callback.AdLoadManager
import ad.callback.AdSdk
import ad.callback.AdTypeCodes
import ad.control.AdCallbackListener
import ad.control.AdRequest2
import analytics.AdCache
import analytics.EventType
import analytics.Logger
import analytics.TrackingHelper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import app.ads.AdMobManager
import app.ads.AppOpenAdHolder
import app.config.RemoteConfig
import com.adjust.sdk.Adjust
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * A process-wide singleton, so every field here is shared between the main-thread coroutine and
 * the ad callbacks.
 */
object SplashManager : LifecycleObserver {
    /**
     * Holds at most one ad. Each load replaces it, and a close, a show failure or clearSplashAd
     * sets it back to null.
     */
    private var splashAd: AppOpenAdHolder? = null
    /**
     * Stamped with the wall-clock time only when tryShowSplash finds the rule list missing,
     * together with waitingConfig.
     */
    internal var lastRetryTime = 0L
    /**
     * Set from the moment an ad shows until it closes or fails to show; tryShowSplash rejects
     * every attempt while it is set.
     */
    private var blocked = false
    /**
     * True only for loads started from updatePlacement, in which case reportAdLoaded displays the
     * ad at once; a load failure clears it.
     */
    private var loading = false
    internal var waitingConfig = false
    /**
     * Set when the attribution check is enabled but Adjust has no attribution yet; cleared once
     * attribution is present or through clearWaitingAttribution.
     */
    private var waitingAttribution = false
    private var placement = StringDecoder.decode("", "")
    /**
     * While true, every foreground attempt is rejected; nothing in this object resets it.
     */
    var skipOnStart = false

    /**
     * Initializes AdMobManager before observing, so the first ON_START already finds the SDK set
     * up.
     */
    fun registerLifecycle() {
        AdMobManager.initialize(AdSdk.application)
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onMoveToForeground() {
        // Tracked before any gating, so every return to the foreground counts as a request, even
        // one that is rejected later.
        TrackingHelper.trackEventByType(EventType.SHOW_REQUEST)
        // Each foreground event launches its own scope, which is never cancelled; the 300 ms delay
        // and the show logic both run on the main thread.
        CoroutineScope(Dispatchers.Main).launch(Dispatchers.Main) {
            delay(300)
            // The counter is incremented and stored before tryShowSplash runs, so the first
            // foreground stores 1.
            val newCount = AdCache.getInstance().getInt(StringDecoder.decode("", "")) + 1
            Logger.logDefault(StringDecoder.decode("", "") + newCount)
            AdCache.getInstance().putInt(newCount, StringDecoder.decode("", ""))
            tryShowSplash()
        }
    }

    fun tryShowSplash() {
        if (AdSdk.isSplashAdDisabled()) {
            Logger.logDefault(StringDecoder.decode("", ""))
            TrackingHelper.trackEventByType(EventType.SHOW_FAIL, code = 999999, message = StringDecoder.decode("", ""))
            return
        }
        if (blocked) {
            Logger.logDefault(StringDecoder.decode("", ""))
            TrackingHelper.trackEventByType(EventType.SHOW_FAIL, code = 999999, message = StringDecoder.decode("", ""))
            return
        }
        if (skipOnStart) {
            Logger.logDefault(StringDecoder.decode("", ""))
            TrackingHelper.trackEventByType(EventType.SHOW_FAIL, code = 999999, message = StringDecoder.decode("", ""))
            return
        }

        // The gates below compare this persisted count with the rule values.
        val count = AdCache.getInstance().getInt(StringDecoder.decode("", ""))
        val weights = RemoteConfig.splashRules
        // Reset first, so it stays true only when the rule check just below fails.
        waitingConfig = false

        // With fewer than four values, no decision is made and nothing is loaded; waitingConfig
        // marks the attempt as pending.
        if (weights == null || weights.size < 4) {
            waitingConfig = true
            lastRetryTime = System.currentTimeMillis()
            Logger.logDefault(StringDecoder.decode("", ""))
            return
        }

        Logger.logDefault(StringDecoder.decode("", "") + weights)
        // Remote config: switch, first-show threshold, interval, max shows and optional attribution check
        val switchOn = weights[0].toInt()
        val showFirst = weights[1].toInt()
        val showInterval = weights[2].toInt()
        val maxShowCount = weights[3].toInt()
        // The fifth value is optional; when it is absent it defaults to 0, which skips the
        // attribution check.
        val checkAdjust = if (weights.size >= 5) weights[4].toInt() else 0

        if (switchOn == 0) {
            Logger.logDefault(StringDecoder.decode("", ""))
            TrackingHelper.trackEventByType(EventType.SHOW_FAIL, code = 999999, message = StringDecoder.decode("", ""))
            return
        }

        // Before the first eligible count, the ad is only preloaded. With showFirst 2, counts 1
        // and 2 preload and count 3 is the first that may show. A value of 0 disables this gate.
        if (showFirst != 0 && count < showFirst + 1) {
            Logger.logDefault(StringDecoder.decode("", "") + showFirst + StringDecoder.decode("", "") + count)
            loadSplash(false)
            return
        }

        // Counts after the first eligible one pass only on multiples of the interval. With
        // showFirst 2 and interval 3, count 3 is exempt, counts 4 and 5 leave remainders 1 and 2
        // and preload, and count 6 passes.
        if (showInterval != 0 && count != showFirst + 1) {
            val remainder = (count - showFirst - 1) % showInterval
            if (remainder != 0) {
                Logger.logDefault(StringDecoder.decode("", "") + showInterval + StringDecoder.decode("", "") + remainder)
                loadSplash(false)
                return
            }
        }

        // This is a cap on the lifetime show counter that dispatchAdShow increments. At the cap
        // the method returns without loading or tracking anything.
        if (maxShowCount != 0) {
            val showCount = AdCache.getInstance().getInt(AdCache.KEY_AD_ALL_SHOW)
            if (showCount >= maxShowCount) {
                Logger.logDefault(StringDecoder.decode("", "") + maxShowCount + StringDecoder.decode("", "") + showCount)
                return
            }
        }

        Logger.logDefault(StringDecoder.decode("", ""))
        if (checkAdjust == 0) {
            Logger.logDefault(StringDecoder.decode("", ""))
            updatePlacement(false, StringDecoder.decode("", ""))
            return
        }

        // A null attribution leaves waitingAttribution set, and nothing is loaded or shown on this
        // attempt.
        val attribution = Adjust.getAttribution()
        if (attribution != null) {
            waitingAttribution = false
            val campaign = AdSdk.adjustCampaign
            // When the campaign differs from the fixed value, the attempt goes through
            // AdLoadManager instead of the splash holder: it shows that ad if it is ready and
            // requests it otherwise.
            if (StringDecoder.decode("", "") != campaign) {
                Logger.logDefault(StringDecoder.decode("", "") + campaign + StringDecoder.decode("", ""))
                if (AdLoadManager.isAdReady(StringDecoder.decode("", ""))) {
                    Logger.logDefault(StringDecoder.decode("", ""))
                    AdLoadManager.showAd(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
                } else {
                    Logger.logDefault(StringDecoder.decode("", ""))
                    AdLoadManager.requestAd(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
                }
                return
            }
            Logger.logDefault(StringDecoder.decode("", ""))
            updatePlacement(false, StringDecoder.decode("", ""))
        } else {
            waitingAttribution = true
            Logger.logDefault(StringDecoder.decode("", ""))
        }
    }

    /**
     * The resume flag is stored before any early return, so a rejected call still overwrites
     * loading.
     */
    private fun loadSplash(resume: Boolean) {
        loading = resume
        if (AdSdk.isSplashAdDisabled()) {
            Logger.logDefault(StringDecoder.decode("", ""))
            TrackingHelper.trackEventByType(EventType.SHOW_FAIL, code = 999999, message = StringDecoder.decode("", ""))
            return
        }
        // An ad that has already loaded is kept rather than replaced. Calls from updatePlacement
        // only get here when no ad is ready, so this branch only stops preload calls.
        if (splashAd != null && splashAd!!.isLoaded()) {
            Logger.logDefault(StringDecoder.decode("", ""))
            TrackingHelper.trackEventByType(EventType.SHOW_FAIL, code = 999999, message = StringDecoder.decode("", ""))
            return
        }
        val adIds = RemoteConfig.splashIdBeans
        if (adIds == null || adIds.isEmpty()) {
            Logger.logDefault(StringDecoder.decode("", ""))
            TrackingHelper.trackEventByType(EventType.SHOW_FAIL, code = 999999, message = StringDecoder.decode("", ""))
            return
        }

        // The ids are used in rotation. With 3 ids and a stored counter of 7, index 1 is used and
        // 8 is stored. The counter advances even when the chosen id turns out to be blank.
        val adCount = AdCache.getInstance().getInt(StringDecoder.decode("", ""))
        val index = adCount % adIds.size
        AdCache.getInstance().putInt(adCount + 1, StringDecoder.decode("", ""))
        val adId = adIds[index].splashId

        // A blank id in this slot skips the attempt; the next call moves on to the following slot.
        if (TextUtils.isEmpty(adId)) {
            Logger.logDefault(StringDecoder.decode("", ""))
            TrackingHelper.trackEventByType(EventType.SHOW_FAIL, code = 999999, message = StringDecoder.decode("", ""))
            return
        }

        Logger.logDefault(StringDecoder.decode("", "") + adId)
        splashAd = AppOpenAdHolder()
        splashAd?.load(adId.trim(), object : AdCallbackListener {
            // Clearing loading here means a later successful load will not display on its own
            // unless updatePlacement asks again.
            override fun reportAdLoadFailed(code: Int?, message: String?, value: Float?) {
                loading = false
                Logger.log(Logger.TAG, StringDecoder.decode("", "") + code + StringDecoder.decode("", "") + message)
                TrackingHelper.trackEventByType(EventType.LOAD_FAIL, code = code, message = message)
                TrackingHelper.trackEventByType(EventType.LOAD_FAIL_DURATION, value)
            }

            override fun reportAdClick(tag: String?) {
                Logger.log(Logger.TAG, StringDecoder.decode("", ""))
                TrackingHelper.trackEventByType(EventType.CLICK)
            }

            // The lifetime show counter incremented here is the one the maxShowCount gate in
            // tryShowSplash reads.
            override fun dispatchAdShow(sdkSource: String?) {
                blocked = true
                var count = AdCache.getInstance().getInt(AdCache.KEY_AD_ALL_SHOW)
                count += 1
                AdCache.getInstance().putInt(count, AdCache.KEY_AD_ALL_SHOW)
                Logger.logDefault(StringDecoder.decode("", "") + count)
                TrackingHelper.trackEventByType(EventType.SHOW, adType = AdTypeCodes.toCode(placement))
                // Only the two fixed source values are passed to the app callback and dismiss the
                // dialog; any other source gets no callback.
                if (sdkSource == StringDecoder.decode("", "")) {
                    AdSdk.getCallBack()?.onRewardVideoShow(AdTypeCodes.toCode(sdkSource))
                    AdSdk.postDismissDialog()
                } else if (sdkSource == StringDecoder.decode("", "")) {
                    AdSdk.getCallBack()?.onInterstitialShow(AdTypeCodes.toCode(sdkSource))
                    AdSdk.postDismissDialog()
                }
            }

            override fun reportAdImpression(tag: String?) {
                Logger.log(Logger.TAG, StringDecoder.decode("", ""))
                TrackingHelper.trackEventByType(EventType.IMPRESSION)
            }

            override fun reportAdLoaded(request: AdRequest2, value: Float?) {
                Logger.log(Logger.TAG, StringDecoder.decode("", "") + value + StringDecoder.decode("", ""))
                TrackingHelper.trackEventByType(EventType.LOAD_SUCCESS, value)
                // When the load came from updatePlacement, loading is still true, so
                // updatePlacement finds the ad ready and displays it with the stored placement.
                if (loading) {
                    updatePlacement(false, placement)
                }
            }

            override fun reportAdLoadStart() {
                Logger.log(Logger.TAG, StringDecoder.decode("", ""))
                TrackingHelper.trackEventByType(EventType.LOAD_START)
            }

            override fun dispatchAdClose(finish: Boolean, sdkSource: String?) {
                Logger.logDefault(StringDecoder.decode("", ""))
                // The holder and blocked are cleared before loadSplash, so the loaded-ad check
                // does not stop the preload of the next ad, which loads without displaying.
                splashAd = null
                blocked = false
                TrackingHelper.trackEventByType(EventType.CLOSE)
                loadSplash(false)
                if (sdkSource == StringDecoder.decode("", "")) {
                    if (finish) {
                        AdSdk.getCallBack()?.onRewardVideoFinish(AdTypeCodes.toCode(sdkSource))
                    } else {
                        AdSdk.getCallBack()?.onRewardVideoClose(AdTypeCodes.toCode(sdkSource))
                    }
                    AdSdk.postDismissDialog()
                } else if (sdkSource == StringDecoder.decode("", "")) {
                    AdSdk.getCallBack()?.onInterstitialClose(AdTypeCodes.toCode(sdkSource))
                    AdSdk.postDismissDialog()
                }
            }

            override fun dispatchShowFailure(code: Int?, message: String?, sdkSource: String?) {
                Logger.logDefault(StringDecoder.decode("", "") + code + StringDecoder.decode("", "") + message)
                // Failure handling mirrors a close: drop the holder, unblock, then preload the
                // next ad without displaying it.
                splashAd = null
                TrackingHelper.trackEventByType(EventType.SHOW_FAIL, code = code, message = message)
                blocked = false
                loadSplash(false)
                if (sdkSource == StringDecoder.decode("", "")) {
                    AdSdk.getCallBack()?.onRewardVideoShowFail(message, AdTypeCodes.toCode(sdkSource))
                    AdSdk.postDismissDialog()
                } else if (sdkSource == StringDecoder.decode("", "")) {
                    AdSdk.getCallBack()?.onInterstitialShowFail(message, AdTypeCodes.toCode(sdkSource))
                    AdSdk.postDismissDialog()
                }
            }
        })
    }

    fun isWaitingAttribution(): Boolean {
        return waitingAttribution
    }

    /**
     * Lets another caller drop a pending attribution wait; tryShowSplash sets the flag again if
     * attribution is still missing.
     */
    fun clearWaitingAttribution() {
        waitingAttribution = false
    }

    /**
     * The login flag only adds a log line. The placement is stored first, because the load
     * callback later displays the ad with the stored value.
     */
    fun updatePlacement(login: Boolean, placementIn: String) {
        placement = placementIn
        if (login) {
            Logger.logDefault(StringDecoder.decode("", ""))
        }
        // Only this one placement is refused when splash ads are disabled; other placements can
        // still display or load.
        if (StringDecoder.decode("", "") == placement && AdSdk.isSplashAdDisabled()) {
            Logger.logDefault(StringDecoder.decode("", ""))
            TrackingHelper.trackEventByType(EventType.SHOW_FAIL, code = 999999, message = StringDecoder.decode("", ""))
        } else if (isSplashReady()) {
            splashAd?.display(placementIn)
        } else {
            // Loads with resume set to true, so reportAdLoaded displays the ad as soon as it
            // arrives.
            loadSplash(true)
        }
    }

    /**
     * Drops the held ad without touching blocked or loading.
     */
    fun clearSplashAd() {
        splashAd = null
    }

    fun isSplashReady(): Boolean {
        return splashAd != null && splashAd!!.isLoaded()
    }
}
