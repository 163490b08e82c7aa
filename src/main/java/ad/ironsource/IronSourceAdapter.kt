/*
 * Connects the IronSource mediation SDK to the app's ad provider layer and forwards each
 * impression's revenue to the logger, TrackingHelper, Firebase Analytics and Adjust. initialize
 * runs the setup once: user id, impression listener, client-side callbacks, the ad-quality SDK,
 * then IronSource.init. The init callback sets sdkInitialized, which isReady reports, and asks
 * AdLoadManager to load ads. Per-impression revenue is added to a float kept in AdCache. A
 * Firebase revenue event is sent once that running total reaches 0.01, and the total then resets
 * to zero.
 */
package ad.ironsource

import strings.StringDecoder
import ad.callback.AdLoadManager
import ad.control.AdProvider
import ad.control.AdRequest2
import analytics.AdCache
import analytics.Logger
import analytics.TrackingHelper
import android.app.Activity
import android.os.Bundle
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustAdRevenue
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.ironsource.adapters.supersonicads.SupersonicConfig
import com.ironsource.adqualitysdk.sdk.ISAdQualityConfig
import com.ironsource.adqualitysdk.sdk.ISAdQualityInitError
import com.ironsource.adqualitysdk.sdk.ISAdQualityInitListener
import com.ironsource.adqualitysdk.sdk.IronSourceAdQuality
import com.ironsource.mediationsdk.IronSource
import com.ironsource.mediationsdk.impressionData.ImpressionData

internal object IronSourceAdapter : AdProvider() {
    /**
     * Set only by onSdkInitialized and never cleared here, so it backs isReady and stops
     * initialize from repeating the setup.
     */
    private var sdkInitialized: Boolean = false

    /**
     * Both outcomes of the ad-quality SDK init are only logged, so a failure there does not block
     * mediation init.
     */
    class AdQualityListener : ISAdQualityInitListener {
        override fun adQualitySdkInitFailed(initError: ISAdQualityInitError?, error: String?) {
            val msg = "${StringDecoder.decode("", "")}$initError${StringDecoder.decode("", "")}$error"
            Logger.log(Logger.TAG, msg)
        }

        override fun adQualitySdkInitSuccess() {
            val msg = StringDecoder.decode("", "")
            Logger.log(Logger.TAG, msg)
        }
    }

    override fun preload() {
        // Not implemented
    }

    override fun initialize(
        activity: Activity,
        appKey: String
    ) {
        // All setup is skipped once the init callback has fired.
        if (!sdkInitialized) {
            // The advertiser id read from the device is reused as the IronSource user id.
            val userId = IronSource.getAdvertiserId(activity)
            IronSource.setUserId(userId)

            // Every impression the SDK reports is routed to onImpressionData.
            IronSource.addImpressionDataListener(::onImpressionData)
            val sspConfig = SupersonicConfig.getConfigObj()
            sspConfig.setClientSideCallbacks(true)

            val config = ISAdQualityConfig.Builder().apply {
                setTestMode(false)
                setAdQualityInitListener(AdQualityListener())
            }.build()

            // The ad-quality SDK uses the same app key and is started before mediation init.
            IronSourceAdQuality.getInstance().initialize(activity, appKey, config)

            // onSdkInitialized is passed as the completion callback, and only the rewarded video,
            // interstitial and banner units are initialized.
            IronSource.init(
                activity,
                appKey,
                ::onSdkInitialized,
                IronSource.AD_UNIT.REWARDED_VIDEO,
                IronSource.AD_UNIT.INTERSTITIAL,
                IronSource.AD_UNIT.BANNER
            )

            IronSource.shouldTrackNetworkState(activity, true)
        }
    }

    override fun destroy(): Unit = Unit

    override fun reset(): Unit = Unit

    /**
     * Reports false until the init callback has run.
     */
    override fun isReady(): Boolean = sdkInitialized

    /**
     * Each call returns a new request object, and the same holds for the two factories below.
     */
    override fun createBanner(): AdRequest2 = BannerAd()

    override fun createRewardedVideo(): AdRequest2 = RewardedVideoAd()

    override fun createInterstitial(): AdRequest2 = LevelPlayInterstitialAd()

    /**
     * The flag is set before checkAndLoadAds, so any isReady check made during loading sees true.
     */
    private fun onSdkInitialized() {
        sdkInitialized = true
        val msg = StringDecoder.decode("", "")
        Logger.log(Logger.TAG, msg)

        AdLoadManager.checkAndLoadAds()

        TrackingHelper.trackWithDuration(StringDecoder.decode("", ""))
    }

    /**
     * Null revenue counts as 0.0. The logger and TrackingHelper get revenue times 1000, while
     * Firebase and Adjust get the raw value, so 0.0042 is tracked as 4.2 but sent as 0.0042.
     */
    private fun onImpressionData(impressionData: ImpressionData) {
        Logger.logDefault(
            StringDecoder.decode("", "") +
                    "${impressionData.adUnit}" +
                    StringDecoder.decode(
                        "",
                        ""
                    ) +
                    "${impressionData.instanceName}" +
                    StringDecoder.decode(
                        "",
                        ""
                    ) +
                    "${impressionData.adNetwork}" +
                    StringDecoder.decode(
                        "",
                        ""
                    ) + (1000 * (impressionData.revenue?.toDouble() ?: 0.0))
        )

        val adUnit: String = impressionData.adUnit
        // Branches are tried in order and the first match wins; two different units both map to 1,
        // and any unmatched unit gives 0.
        val adType: Int = when (adUnit) {
            StringDecoder.decode("", "") -> {
                3
            }

            StringDecoder.decode("", "") -> {
                1
            }

            StringDecoder.decode("", "") -> {
                2
            }

            StringDecoder.decode("", "") -> {
                1
            }

            StringDecoder.decode("", "") -> {
                6
            }

            else -> {
                0
            }
        }

        TrackingHelper.trackDetailed(
            1000 * (impressionData.revenue?.toDouble() ?: 0.0),
            adType,
            impressionData.adNetwork ?: StringDecoder.decode("", ""),
            StringDecoder.decode("", "")
        )

        val firebaseAnalytics: FirebaseAnalytics = Firebase.analytics
        // A null network, unit or instance name is replaced by a decoded fallback string, so every
        // key is always present.
        val adParamsBundle: Bundle = Bundle().apply {
            putString(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
            putString(StringDecoder.decode("", ""), impressionData.adNetwork ?: StringDecoder.decode("", ""))
            putString(StringDecoder.decode("", ""), impressionData.adUnit ?: StringDecoder.decode("", ""))
            putString(StringDecoder.decode("", ""), impressionData.instanceName ?: StringDecoder.decode("", ""))
            putString(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
            putDouble(
                StringDecoder.decode("", ""),
                impressionData.revenue ?: 0.0
            )
        }

        firebaseAnalytics.logEvent(
            StringDecoder.decode(
                "",
                ""
            ), adParamsBundle
        )
        // The same bundle is logged under a second event name.
        firebaseAnalytics.logEvent(StringDecoder.decode("", ""), adParamsBundle)

        val revenue: Double = impressionData.revenue ?: 0.0

        // Narrowed to Float to match how AdCache stores the running total.
        val adVerTotalRevenue: Float = revenue.toFloat()

        // Revenue is accumulated and reported once it reaches one cent
        val allAdRevenue: Float = AdCache.getInstance().getFloat(
            StringDecoder.decode("", "")
        ) + adVerTotalRevenue

        // The cached total 0.006 plus 0.005 gives 0.011, so it is logged and the cache is reset to
        // 0. The total 0.003 plus 0.004 gives 0.007, which is stored back to wait for more.
        if (allAdRevenue >= 0.01f) {
            val revenueBundle: Bundle = Bundle().apply {
                putDouble(
                    StringDecoder.decode("", ""),
                    allAdRevenue.toDouble()
                )
                putString(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
            }
            firebaseAnalytics.logEvent(StringDecoder.decode("", ""), revenueBundle)
            AdCache.getInstance().putFloat(0f, StringDecoder.decode("", ""))
        } else {
            AdCache.getInstance().putFloat(allAdRevenue, StringDecoder.decode("", ""))
        }

        // Adjust receives each impression's own revenue at once, not the accumulated total.
        val adjustAdRevenue: AdjustAdRevenue =
            AdjustAdRevenue(StringDecoder.decode("", ""))
        adjustAdRevenue.setRevenue(impressionData.revenue, StringDecoder.decode("", ""))
        adjustAdRevenue.setAdRevenueNetwork(
            impressionData.adNetwork ?: StringDecoder.decode("", "")
        )
        adjustAdRevenue.setAdRevenueUnit(
            impressionData.adUnit ?: StringDecoder.decode("", "")
        )
        adjustAdRevenue.setAdRevenuePlacement(
            impressionData.placement ?: StringDecoder.decode("", "")
        )
        Adjust.trackAdRevenue(adjustAdRevenue)
    }
}
