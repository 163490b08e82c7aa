/*
 * Keeps one loader per ad type and, through a repeating timer on the shared executor handler,
 * periodically creates loaders for configured types whose provider reports ready. Configs and
 * provider instances come from AdManager. A new loader is loaded with an event forwarder for its
 * type and then stored in activeAds. Show and request calls send one decoded type to SplashManager
 * and every other type to its stored loader, and a request creates the loader if none exists.
 * Tracking calls are dispatched by method name to TrackingHelper, with the ad type turned into a
 * number by AdTypeCodes.
 */
package ad.callback

import ad.control.AdLoader
import analytics.AdExecutor
import analytics.EventType
import analytics.Logger
import analytics.TrackingHelper
import com.example.ad_lib.ad.SplashManager
import strings.StringDecoder

internal object AdLoadManager {

    /**
     * Holds at most one loader per ad type, and nothing in this object removes entries. A type
     * that already has an entry is skipped by the periodic check and reused by requestAd.
     */
    @JvmField
    val activeAds = mutableMapOf<String, AdLoader>()

    /**
     * Runs on first access to the object and starts the refresh chain; each tick posts the next
     * one.
     */
    init {
        scheduleRefresh()
    }

    fun scheduleRefresh() {
        // Posts a single callback 45 000 ms ahead; the repetition comes from onRefreshTick calling
        // back here.
        AdExecutor.handler.postDelayed({ onRefreshTick() }, 45 * 1000L)
    }

    fun onRefreshTick() {
        val message = StringDecoder.decode("", "")
        Logger.logDefault(message)
        // The check runs before rescheduling, so the next tick comes 45 s after this check ends
        // rather than at a fixed rate. If checkAndLoadAds throws, the reschedule is never reached
        // and the cycle stops.
        checkAndLoadAds()
        scheduleRefresh()
    }

    // 为提供方已就绪且尚未加载的广告位创建广告
    fun checkAndLoadAds() {
        // Each block below handles one decoded ad type. It goes on only when that type has a
        // config and no stored loader, looks up the provider by the config's business value, and
        // creates the ad with showLoading false only if the provider exists and isReady returns
        // true.
        val configs = AdManager.adConfigs
        if (configs.containsKey(StringDecoder.decode("", "")) && !activeAds.containsKey(StringDecoder.decode("", ""))) {
            val cfg = configs[StringDecoder.decode("", "")]
            val instances = AdManager.adInstances
            if (instances.containsKey(cfg?.business)) {
                val provider = instances[cfg?.business]
                if (provider != null && provider.isReady()) {
                    createAd(false, StringDecoder.decode("", ""), StringDecoder.decode("", ""))
                }
            }
        }
        // Blocks run in order, so a loader created by an earlier block is already in activeAds
        // when a later block tests its key.
        if (configs.containsKey(StringDecoder.decode("", "")) && !activeAds.containsKey(StringDecoder.decode("", ""))) {
            val cfg = configs[StringDecoder.decode("", "")]
            val instances = AdManager.adInstances
            if (instances.containsKey(cfg?.business)) {
                val provider = instances[cfg?.business]
                if (provider != null && provider.isReady()) {
                    createAd(false, StringDecoder.decode("", ""), StringDecoder.decode("", ""))
                }
            }
        }
        if (configs.containsKey(StringDecoder.decode("", "")) && !activeAds.containsKey(StringDecoder.decode("", ""))) {
            val cfg = configs[StringDecoder.decode("", "")]
            val instances = AdManager.adInstances
            if (instances.containsKey(cfg?.business)) {
                val provider = instances[cfg?.business]
                if (provider != null && provider.isReady()) {
                    createAd(false, StringDecoder.decode("", ""), StringDecoder.decode("", ""))
                }
            }
        }
        if (configs.containsKey(StringDecoder.decode("", "")) && !activeAds.containsKey(StringDecoder.decode("", ""))) {
            val cfg = configs[StringDecoder.decode("", "")]
            val instances = AdManager.adInstances
            if (instances.containsKey(cfg?.business)) {
                val provider = instances[cfg?.business]
                if (provider != null && provider.isReady()) {
                    createAd(false, StringDecoder.decode("", ""), StringDecoder.decode("", ""))
                }
            }
        }
        if (configs.containsKey(StringDecoder.decode("", "")) && !activeAds.containsKey(StringDecoder.decode("", ""))) {
            val cfg = configs[StringDecoder.decode("", "")]
            val instances = AdManager.adInstances
            if (instances.containsKey(cfg?.business)) {
                val provider = instances[cfg?.business]
                if (provider != null && provider.isReady()) {
                    createAd(false, StringDecoder.decode("", ""), StringDecoder.decode("", ""))
                }
            }
        }
    }

    /**
     * The loader is stored only after load is called, and it replaces any earlier loader for that
     * type. A type without a config only logs a decoded message and stores nothing.
     */
    fun createAd(showLoading: Boolean, adType: String, adBusiness: String) {
        val forwarder = AdEventForwarder(adType)
        val adConfig = AdManager.adConfigs[adType]
        if (adConfig != null) {
            val loader = AdLoader(adType, adBusiness, adConfig)
            loader.load(forwarder, showLoading)
            activeAds[adType] = loader
        } else {
            val message = StringDecoder.decode("", "")
            Logger.logDefault(message)
        }
    }

    // 获取是否准备就绪
    fun isAdReady(adType: String): Boolean {
        // One decoded type is answered by SplashManager. Any other type counts as ready only if a
        // stored loader reports its adapter ready, and it is false when no loader exists.
        return if (StringDecoder.decode("", "") == adType) {
            SplashManager.isSplashReady()
        } else {
            activeAds[adType]?.isAdapterReady() ?: false
        }
    }

    /**
     * For non-splash types this does nothing when no loader is stored, unlike requestAd.
     */
    fun showAd(adType: String, adBusiness: String) {
        if (adType == StringDecoder.decode("", "")) {
            SplashManager.updatePlacement(false, adBusiness)
        } else {
            activeAds[adType]?.apply {
                updatePlacement(adBusiness)
            }
        }

    }

    fun requestAd(adType: String, adBusiness: String) {
        if (adType == StringDecoder.decode("", "")) {
            SplashManager.updatePlacement(false, adBusiness)
        } else {
            // A missing loader is created with showLoading true, so the load starts at once
            // instead of waiting for the periodic check.
            if (activeAds.containsKey(adType)) {
                activeAds[adType]?.updatePlacement(adBusiness)
            } else {
                createAd(true, adType, adBusiness)
            }
        }
    }


    // 按方法名分发打点事件
    @JvmStatic
    fun trackAdEvent(
        methodName: String?,
        paramStr: String,
        eventType: EventType,
        floatParam: Float? = 0f,
        intParam: Int? = 0,
        stringParam: String? = StringDecoder.decode("", "")
    ) {
        // The first branch whose decoded name equals methodName wins, and a name that matches no
        // branch tracks nothing. Every branch after the first also passes
        // AdTypeCodes.toCode(paramStr), which is 0 for an unknown type.
        when (methodName) {
            StringDecoder.decode(
                "",
                ""
            ) -> {
                TrackingHelper.trackEventByOrdinal(eventType)
            }

            StringDecoder.decode("", "") -> {
                TrackingHelper.trackEventByType(
                    eventType, floatParam, intParam, stringParam
                    , AdTypeCodes.toCode(paramStr)
                )
            }

            StringDecoder.decode("", "") -> {
                TrackingHelper.trackEventWithValue(
                    eventType, floatParam, intParam, stringParam
                    , AdTypeCodes.toCode(paramStr)
                )
            }

            StringDecoder.decode("", "") -> {
                TrackingHelper.trackEventWithType(
                    eventType, floatParam, intParam, stringParam
                    , AdTypeCodes.toCode(paramStr)
                )
            }

            StringDecoder.decode(
                "",
                ""
            ) -> {
                TrackingHelper.trackEventWithLevel(
                    eventType, floatParam, intParam, stringParam
                    , AdTypeCodes.toCode(paramStr)
                )
            }
        }
    }

}
