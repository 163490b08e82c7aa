package com.example.ad_lib

import analytics.AdCache
import app.config.RemoteConfig
import com.example.ad_lib.example.PrintingCallBack
import com.example.ad_lib.host.TestHost
import com.example.ad_lib.sdk.WCommercialSDK
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** AdSdk.showInterstitial's rules from the remote config: switch, first show, interval, cap. */
@RunWith(RobolectricTestRunner::class)
class InterstitialRulesTest {
    private val callBack = PrintingCallBack()

    /** Asks once; answers whether the rules let it through to the loading dialog. */
    private fun ask(): Boolean {
        val dialogs = ShadowDialog.getShownDialogs().size
        Thread.sleep(810) // past the 800 ms double-call guard (wall clock)
        WCommercialSDK.showInterAd()
        TestHost.idle()
        return ShadowDialog.getShownDialogs().size > dialogs
    }

    @Test fun rulesDecideEachAsk() {
        TestHost.start(callBack = callBack)
        RemoteConfig.parseInterstitialRules("""{"": [0, 0, 0, 0]}""")
        assertEquals(false, ask()) // switched off; the display count is 1
        WCommercialSDK.showInterAd() // within 800 ms: ignored
        TestHost.idle()
        assertEquals(1, callBack.calls.size)
        RemoteConfig.parseInterstitialRules("""{"": [1, 3, 0, 0]}""")
        assertEquals(listOf(false, true), listOf(ask(), ask())) // the first show is the third ask: 2, 3
        RemoteConfig.parseInterstitialRules("""{"": [1, 0, 2, 0]}""")
        assertEquals(listOf(true, false), listOf(ask(), ask())) // every second ask: 4, 5
        RemoteConfig.parseInterstitialRules("""{"": [1, 0, 0, 2]}""")
        AdCache.getInstance().putInt(2, AdCache.SHOWN_COUNT_KEY)
        assertEquals(false, ask()) // the cap is reached
        assertEquals(6, callBack.names().count { it == "onInterstitialShowFail" })
    }
}
