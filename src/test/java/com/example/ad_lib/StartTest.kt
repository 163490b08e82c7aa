package com.example.ad_lib

import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import app.config.RemoteConfig
import com.example.ad_lib.example.PrintingCallBack
import com.example.ad_lib.host.TestHost
import com.example.ad_lib.sdk.StatisticsUtils
import com.example.ad_lib.sdk.WCommercialSDK
import android.net.ConnectivityManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class StartTest {
    @Test fun startRunsEachPartThenStopsOnDestroy() {
        assertEquals("", WCommercialSDK.getGaId()) // asked before init
        val callBack = PrintingCallBack()
        TestHost.start(callBack = callBack)
        // the app-open manager watches the process coming to the foreground
        assertTrue((ProcessLifecycleOwner.get().lifecycle as LifecycleRegistry).observerCount > 0)
        // tracking stays off without a ThinkingData config
        assertNull(StatisticsUtils.getThinkingAnalyticsSDK())
        // the remote config request stops at its hidden URL: nothing is loaded, nothing reported
        assertFalse(RemoteConfig.loaded)
        assertEquals("", WCommercialSDK.getOnlineConfig())
        assertFalse(callBack.names().contains("onBMSConfigCallBack"))
        // Adjust gives no attribution: the wait times out into onAdjustCallBack(false)
        TestHost.idle(11_000)
        assertEquals(listOf("onAdjustCallBack(false)"), callBack.calls)

        // billing stays off: isNeedPurchase is false in this config
        assertTrue(WCommercialSDK.getProductList().isEmpty())

        val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        assertEquals(1, shadowOf(connectivity).networkCallbacks.size)
        WCommercialSDK.onDestroy()
        assertEquals(0, shadowOf(connectivity).networkCallbacks.size)
    }
}
