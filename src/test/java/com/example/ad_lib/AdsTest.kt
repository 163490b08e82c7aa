package com.example.ad_lib

import ad.callback.AdLoadManager
import ad.callback.AdSdk
import ad.control.AdCallbackListener
import ad.ironsource.LevelPlayInterstitialAd
import ad.ironsource.RewardedVideoAd
import com.example.ad_lib.example.PrintingCallBack
import com.example.ad_lib.host.TestHost
import com.example.ad_lib.sdk.WCommercialSDK
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.lang.ref.SoftReference
import java.lang.reflect.Proxy
import java.util.concurrent.TimeUnit

/**
 * Ads as the host asks for them. The ad type keys are hidden (all ""), so every ad id looks like the
 * splash one, the providers' names resolve to AdMob, and IronSource is never started.
 */
@RunWith(RobolectricTestRunner::class)
class AdsTest {
    private val server = TestHost.trackingServer()

    @After fun stop() = server.shutdown()

    @Test fun rewardedBannerAndTheShowTimeout() {
        val failures = mutableListOf<Throwable>()
        Thread.currentThread().setUncaughtExceptionHandler { _, e -> failures += e }
        val callBack = PrintingCallBack()
        TestHost.start(TestHost.config(thinkingServer = server.url("/").toString()), callBack)
        // the app-open ad on coming to the foreground stops at the hidden prefs keys: the splash
        // count (an Int) and the disable flag (a Boolean) are one key
        TestHost.idle(400)
        assertTrue(failures.single() is ClassCastException)

        WCommercialSDK.showRewardAd()
        TestHost.idle()
        while (server.takeRequest(1, TimeUnit.SECONDS) != null) Unit // what was tracked so far
        // no banner is ready: the ask and its failure are both tracked
        WCommercialSDK.showBannerAd()
        repeat(2) {
            val request = server.takeRequest(5, TimeUnit.SECONDS) ?: throw AssertionError("not sent")
            assertEquals("track", JSONObject(request.body.readUtf8()).getJSONArray("data").getJSONObject(0).getString("#type"))
        }
        WCommercialSDK.hideBannerAd()
        TestHost.idle()
        assertEquals(setOf("onRewardVideoShowFail", "onBannerShowFail"), callBack.names().toSet())
        assertEquals(2, callBack.calls.size)

        // a show that waits for its ad reports its failure after ten seconds
        WCommercialSDK.setSplashAdDisable(false)
        AdLoadManager.createAd(true, "", "")
        val loader = AdLoadManager.activeAds[""]!!
        TestHost.idle(9_000)
        assertFalse(loader.isTimedOut())
        TestHost.idle(1_500)
        assertTrue(loader.isTimedOut())
        assertFalse(WCommercialSDK.isSplashAdDisable())
    }

    @Test fun anIronSourceLoadWithNoActivityFailsEachTime() {
        var failures = 0
        val listener = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(AdCallbackListener::class.java)) { _, method, _ ->
            if (method.name == "reportAdLoadFailed") failures++
            null
        } as AdCallbackListener
        AdSdk.currentActivity = SoftReference(null)
        for (ad in listOf(LevelPlayInterstitialAd(), RewardedVideoAd())) repeat(2) { ad.load("ad-id", listener) }
        assertEquals(4, failures)
    }
}
