package com.example.ad_lib

import ad.callback.AdLoadManager
import app.config.RemoteConfig
import com.example.ad_lib.example.PrintingCallBack
import com.example.ad_lib.host.TestHost
import com.example.ad_lib.sdk.WCommercialSDK
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/**
 * Ads as the host asks for them. The ad type keys are hidden (all ""), so every ad id looks like the
 * splash one, the providers' names resolve to AdMob, and IronSource is never started.
 */
@RunWith(RobolectricTestRunner::class)
class AdsTest {
    @Test fun interstitialRewardedBannerAndTheShowTimeout() {
        val failures = mutableListOf<Throwable>()
        Thread.currentThread().setUncaughtExceptionHandler { _, e -> failures += e }
        val callBack = PrintingCallBack()
        TestHost.start(callBack = callBack)
        // the app-open ad on coming to the foreground stops at the hidden prefs keys: the splash
        // count (an Int) and the disable flag (a Boolean) are one key
        TestHost.idle(400)
        assertTrue(failures.single() is ClassCastException)

        RemoteConfig.parseSecondaryIds("""{"": [1, 0, 0, 0]}""")
        WCommercialSDK.showInterAd() // the rules let it through: the loading dialog, then no ad but the splash one
        TestHost.idle()
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        WCommercialSDK.showRewardAd()
        WCommercialSDK.showBannerAd()
        WCommercialSDK.hideBannerAd()
        TestHost.idle()
        assertEquals(setOf("onInterstitialShowFail", "onRewardVideoShowFail", "onBannerShowFail"), callBack.names().toSet())
        assertEquals(3, callBack.calls.size)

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
}
