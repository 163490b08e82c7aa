/*
 * Picks and shows interstitial and reward-video ads from remotely configured type lists, and
 * removes the banner. init fills adConfigs with one config per ad key and registers an AdProvider
 * for each source name the resolver supports, and the show methods link a config's business name
 * back to those providers. Each show method first shows any ad AdLoadManager reports as ready,
 * then falls back to requesting a key whose registered provider reports ready. If neither works,
 * it reports the failure through the SDK callback, tracking and dialog dismissal, and then runs
 * checkAppFilter. Call init before the show methods, because the fallback can only find providers
 * that init registered.
 */
package ad.callback

import ad.control.AdRequest2
import ad.control.AdProvider
import ad.control.AdTypeResolver
import analytics.EventType
import analytics.Logger
import analytics.TrackingHelper
import app.config.RemoteConfig
import strings.StringDecoder
import android.app.Activity
import com.example.ad_lib.sdk.FoolTools
import com.example.ad_lib.sdk.bean.AdConfigBean
import com.example.ad_lib.sdk.bean.BusinessBean
import com.example.ad_lib.sdk.bean.SDKConfig

object AdManager {

    /**
     * Holds only providers the resolver returned non-null for, keyed by source name; the nullable
     * key lets lookups by config?.business compile.
     */
    val adInstances = linkedMapOf<String?, AdProvider>()
    /**
     * Rebuilt on every init and keyed by ad key; each config's business field is the link into
     * adInstances.
     */
    internal val adConfigs = linkedMapOf<String, AdConfigBean>()
    var bannerLocation = 0

    /**
     * Volatile so a write from hideBanner is visible to other threads reading it.
     */
    @Volatile
    var bannerVisible = false

    /**
     * adConfigs is cleared here but adInstances is not, so a second init replaces providers with
     * the same name and keeps all others.
     */
    fun init(activity: Activity, sdkConfig: SDKConfig, typeResolver: AdTypeResolver) {
        adConfigs.clear()
        // If two decoded keys are equal, the later put overwrites the earlier config.
        adConfigs[StringDecoder.decode("", "")] = AdConfigBean(
            StringDecoder.decode("", ""), StringDecoder.decode("", ""),
            StringDecoder.decode("", ""), ""
        )
        adConfigs[StringDecoder.decode("", "")] = AdConfigBean(
            StringDecoder.decode("", ""), StringDecoder.decode("", ""),
            StringDecoder.decode("", ""), ""
        )
        adConfigs[StringDecoder.decode("", "")] = AdConfigBean(
            StringDecoder.decode("", ""), StringDecoder.decode("", ""),
            StringDecoder.decode("", ""), ""
        )
        adConfigs[StringDecoder.decode("", "")] = AdConfigBean(
            StringDecoder.decode("", ""), StringDecoder.decode("", ""),
            StringDecoder.decode("", ""), ""
        )

        for ((_, config) in adConfigs) {
            Logger.logDefault("${StringDecoder.decode("", "")}${config.business}${StringDecoder.decode("", "")}${config.type}]")
        }

        // Only the first source gets an app key, which is trimmed from sdkConfig; the other two
        // pass an empty key.
        val adSources = arrayListOf(
            BusinessBean(StringDecoder.decode("", ""), sdkConfig.isAppKey.trim()),
            BusinessBean(StringDecoder.decode("", ""), ""),
            BusinessBean(StringDecoder.decode("", ""), "")
        )

        for (source in adSources) {
            // A null result means the resolver has no provider for this name, so the name is
            // neither initialized nor registered.
            val adProvider = typeResolver.getProvider(source.name)
            adProvider?.initialize(activity, source.appKey)
            if (adProvider != null) {
                adInstances[source.name] = adProvider
            }
        }
    }

    fun showInterstitial() {
        val interstitialTypes = RemoteConfig.interstitialTypeList

        var shown = false
        // A null or empty list skips both passes and goes straight to the failure report.
        if (!interstitialTypes.isNullOrEmpty()) {
            for (id in interstitialTypes) {
                val adKey = AdTypeCodes.toKey(id)
                // This key is skipped only in this first pass; the fallback pass below does not
                // check it.
                if (StringDecoder.decode("", "") == adKey) {
                    Logger.logDefault("${StringDecoder.decode("", "")}${adKey}${StringDecoder.decode("", "")}")
                    continue
                }

                // For the list [a, b] with a not ready and b ready, the loop skips a, shows b and
                // stops.
                if (!AdLoadManager.isAdReady(adKey)) {
                    Logger.logDefault("${StringDecoder.decode("", "")}${adKey}${StringDecoder.decode("", "")}")
                    continue
                }
                Logger.logDefault("${StringDecoder.decode("", "")}${adKey}${StringDecoder.decode("", "")}")
                AdLoadManager.showAd(adKey, StringDecoder.decode("", ""))
                shown = true
                break
            }

            // Nothing preloaded: try the providers registered in init
            if (!shown) {
                for (id in interstitialTypes) {
                    val adKey = AdTypeCodes.toKey(id)
                    val config = adConfigs[adKey]
                    // An id with no config gives a null business, so it is skipped unless
                    // adInstances holds a null key.
                    if (!adInstances.containsKey(config?.business)) continue

                    val adProvider = adInstances[config?.business]
                    // Success here only asks AdLoadManager to request the ad, yet it still counts
                    // as shown and stops the failure report.
                    if (adProvider != null && adProvider.isReady()) {
                        Logger.logDefault("${StringDecoder.decode("", "")}${adKey}${StringDecoder.decode("", "")}")
                        AdLoadManager.requestAd(adKey, StringDecoder.decode("", ""))
                        shown = true
                        break
                    }
                }
            }
        }

        if (!shown) {
            val reason = StringDecoder.decode("", "")
            Logger.logDefault(reason)
            AdSdk.getCallBack()?.onInterstitialShowFail(reason)
            // The values 0f and 999999 are the same ones the reward-video failure passes, which
            // uses trackEvent instead.
            TrackingHelper.trackEventDefault(EventType.SHOW_FAIL, 0f, 999999, reason)
            AdSdk.postDismissDialog()
        }
        // This runs after both success and failure and may throw, so the caller can get an
        // exception after the callbacks have already fired.
        checkAppFilter()
    }

    fun hideBanner() {
        bannerVisible = false
        // If no active ad is stored under this key, only the visibility flag changes.
        if (!AdLoadManager.activeAds.containsKey(StringDecoder.decode("", ""))) return

        val adLoader = AdLoadManager.activeAds[StringDecoder.decode("", "")]
        val bannerAd = adLoader?.adapter
        // Only an AdRequest2 adapter is removed; any other adapter leaves the banner, with no
        // close tracking and no callback.
        if (bannerAd is AdRequest2) {
            bannerAd.removeBanner()
            TrackingHelper.trackEventByOrdinal(EventType.CLOSE)
            AdSdk.callBack?.onBannerRemoved()
        }
    }

    /**
     * Uses the same two-pass flow as showInterstitial, with a different type list, failure
     * callback and tracking call.
     */
    fun showRewardVideo() {
        val rewardTypes = RemoteConfig.rewardTypeList

        var shown = false
        if (!rewardTypes.isNullOrEmpty()) {
            for (id in rewardTypes) {
                val adKey = AdTypeCodes.toKey(id)
                if (StringDecoder.decode("", "") == adKey) {
                    Logger.logDefault("${StringDecoder.decode("", "")}${adKey}${StringDecoder.decode("", "")}")
                    continue
                }

                if (!AdLoadManager.isAdReady(adKey)) {
                    Logger.logDefault("${StringDecoder.decode("", "")}${adKey}${StringDecoder.decode("", "")}")
                    continue
                }
                Logger.logDefault("${StringDecoder.decode("", "")}${adKey}${StringDecoder.decode("", "")}")
                AdLoadManager.showAd(adKey, StringDecoder.decode("", ""))
                shown = true
                break
            }

            // Nothing preloaded: try the providers registered in init
            if (!shown) {
                for (id in rewardTypes) {
                    val adKey = AdTypeCodes.toKey(id)
                    val config = adConfigs[adKey]
                    if (!adInstances.containsKey(config?.business)) continue

                    val adProvider = adInstances[config?.business]
                    if (adProvider != null && adProvider.isReady()) {
                        Logger.logDefault("${StringDecoder.decode("", "")}${adKey}${StringDecoder.decode("", "")}")
                        AdLoadManager.requestAd(adKey, StringDecoder.decode("", ""))
                        shown = true
                        break
                    }
                }
            }
        }

        if (!shown) {
            val reason = StringDecoder.decode("", "")
            Logger.logDefault(reason)
            AdSdk.getCallBack()?.onRewardVideoShowFail(reason)
            TrackingHelper.trackEvent(EventType.SHOW_FAIL, 0f, 999999, reason)
            AdSdk.postDismissDialog()
        }
        checkAppFilter()
    }

    fun checkAppFilter() {
        // A null list skips the check, but an empty list throws because none() is true on an empty
        // collection.
        val names = AdSdk.getFoolNames() ?: return
        // At least one listed name has to pass FoolTools.isCute
        if (names.none { FoolTools.isCute(AdSdk.application, it.trim()) }) {
            // Nothing catches this here, so it propagates out of showInterstitial or
            // showRewardVideo.
            throw IllegalArgumentException(StringDecoder.decode("", ""))
        }
        Logger.logDefault(StringDecoder.decode("", ""))
    }
}
