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
        RemoteConfig.parseSecondaryIds("""{"": [0, 0, 0, 0]}""")
        WCommercialSDK.showInterAd()
        WCommercialSDK.showInterAd() // within 800 ms: ignored
        TestHost.idle()
        assertEquals(1, callBack.calls.size)
        assertEquals(false, ask()) // switched off
        RemoteConfig.parseSecondaryIds("""{"": [1, 4, 0, 0]}""")
        // the display count goes on from the asks above: 3, 4, 5
        assertEquals(listOf(false, true, true), listOf(ask(), ask(), ask()))
        RemoteConfig.parseSecondaryIds("""{"": [1, 0, 2, 0]}""")
        assertEquals(listOf(true, false, true), listOf(ask(), ask(), ask())) // every second ask: 6, 7, 8
        RemoteConfig.parseSecondaryIds("""{"": [1, 0, 0, 2]}""")
        AdCache.getInstance().putInt(2, AdCache.SHOWN_COUNT_KEY)
        assertEquals(false, ask()) // the cap is reached
        assertEquals(9, callBack.names().count { it == "onInterstitialShowFail" })
    }
}
