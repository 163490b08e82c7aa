package com.example.ad_lib

import ad.callback.AdSdk
import com.example.ad_lib.example.PrintingCallBack
import com.example.ad_lib.host.TestHost
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartTest {
    @Test fun initAndRegisterStartTheSdk() {
        val callBack = PrintingCallBack()
        TestHost.start(callBack = callBack)
        assertTrue(AdSdk.initialized)
        println(callBack.calls)
    }
}
