package com.example.ad_lib

import ad.callback.AdSdk
import ad.ironsource.IronSourceAdapter
import analytics.AdCache
import android.app.Activity
import app.ads.AdMobManager
import com.adjust.sdk.Adjust
import com.google.android.gms.ads.AdValue
import com.google.firebase.analytics.FirebaseAnalytics
import com.ironsource.mediationsdk.IronSource
import com.ironsource.mediationsdk.impressionData.ImpressionData
import com.example.ad_lib.host.TestHost
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * Ad revenue: each paid event or impression is logged, and small amounts add up until they reach a
 * cent. The SDK isn't started here (its start writes other values under the same hidden prefs key).
 */
@RunWith(RobolectricTestRunner::class)
class RevenueTest {
    /** What is kept so far (the key is hidden: ""). */
    private fun kept() = AdCache.getInstance().getFloat("").toDouble()

    @Test fun revenueAddsUpToACent() {
        AdSdk::class.java.getDeclaredField("application").apply { isAccessible = true }.set(null, RuntimeEnvironment.getApplication())
        repeat(2) { AdMobManager.logAdRevenue(AdValue(1, "USD", 4_000)) }
        assertEquals(2, FirebaseAnalytics.loggedEvents.size) // one paid event each
        assertEquals(0.008, kept(), 1e-6)
        AdMobManager.logAdRevenue(AdValue(1, "USD", 4_000))
        assertEquals(4, FirebaseAnalytics.loggedEvents.size) // and the total, once it reached a cent
        assertEquals(0.0, kept(), 1e-6)

        FirebaseAnalytics.loggedEvents.clear()
        IronSourceAdapter.initialize(Robolectric.buildActivity(Activity::class.java).setup().get(), "app-key")
        TestHost.idle()
        val impression = ImpressionData("rewarded_video", "unity", "i1", "p1", 0.006)
        IronSource.impressionDataListeners.forEach { it.onImpressionSuccess(impression) }
        assertEquals(0.006, kept(), 1e-6)
        IronSource.impressionDataListeners.forEach { it.onImpressionSuccess(impression) }
        assertEquals(5, FirebaseAnalytics.loggedEvents.size) // two an impression, and the total
        assertEquals(0.0, kept(), 1e-6)
        assertEquals(listOf(0.006, 0.006), Adjust.trackedAdRevenues.map { it.revenue })
    }
}
