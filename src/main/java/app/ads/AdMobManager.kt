/*
 * Starts the Google Mobile Ads SDK and reports each paid ad value to Firebase Analytics. When
 * MobileAds reports completion, the ready flag is set, ad loading starts through AdLoadManager and
 * the start-up duration is tracked. As an AdProvider it creates no banner, rewarded or
 * interstitial requests, and its preload, reset and destroy do nothing. isReady only tells whether
 * initialisation has finished.
 */
package app.ads

import ad.callback.AdLoadManager
import ad.control.AdProvider
import ad.control.AdRequest2
import analytics.AdCache
import analytics.Logger
import analytics.TrackingHelper
import android.app.Activity
import android.content.Context
import android.os.Bundle
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import strings.StringDecoder

object AdMobManager : AdProvider() {

    private var initialized = false

    fun initialize(context: Context) {
        // The flag is set only in the completion callback, so any call made before that callback
        // arrives starts MobileAds initialisation again.
        if (!initialized) {
            MobileAds.initialize(context, ::onInitComplete)
        }
    }

    private fun onInitComplete(status: InitializationStatus) {
        initialized = true
        Logger.logDefault(StringDecoder.decode("", ""))

        AdLoadManager.checkAndLoadAds()
        TrackingHelper.trackWithDuration(StringDecoder.decode("", ""))
    }

    fun logAdRevenue(value: AdValue) {

        val fb = Firebase.analytics

        val microsValue = value.valueMicros
        // Converts micros to currency units: 2,500 micros give 0.0025.
        val valueInAdValue = microsValue / 1_000_000.0

        val paidBundle = Bundle().apply {
            putDouble(StringDecoder.decode("", ""), valueInAdValue)
            putString(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
            // Each of the four precision constants 0 to 3 gets its own label, and any other value
            // gets a fallback label.
            putString(StringDecoder.decode("", ""), when (value.precisionType) {
                0 -> StringDecoder.decode("", "")
                1 -> StringDecoder.decode("", "")
                2 -> StringDecoder.decode("", "")
                3 -> StringDecoder.decode("", "")
                else -> StringDecoder.decode("", "")
            })
        }
        fb.logEvent(StringDecoder.decode("", ""), paidBundle)

        // Small revenues are accumulated until the total reaches the reporting threshold
        var x = AdCache.getInstance().getFloat(StringDecoder.decode("", ""))
        x = x + valueInAdValue.toFloat()

        // With 0.008 stored and 0.0025 earned, the sum 0.0105 reaches 0.01, so it is logged and
        // the store is reset to 0; 0.004 plus 0.0025 would just be saved as 0.0065.
        if (x >= 0.01f) {
            Bundle().apply {
                putDouble(StringDecoder.decode("", ""), x.toDouble())
                putString(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
            }.also { paidBundle ->
                fb.logEvent(StringDecoder.decode("", ""), paidBundle)
            }
            AdCache.getInstance().putFloat(0f, StringDecoder.decode("", ""))
        } else {
            AdCache.getInstance().putFloat(x, StringDecoder.decode("", ""))
        }
    }

    override fun createBanner(): AdRequest2? {
        return null
    }

    override fun createRewardedVideo(): AdRequest2? {
        return null
    }

    override fun createInterstitial(): AdRequest2? {
        return null
    }

    override fun isReady(): Boolean {
        return initialized
    }

    override fun initialize(activity: Activity, appKey: String){
        initialize(activity)
    }

    override fun preload() {}
    override fun reset() {}
    override fun destroy() {}
}
