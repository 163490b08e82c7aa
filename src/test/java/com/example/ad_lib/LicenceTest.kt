package com.example.ad_lib

import com.example.ad_lib.sdk.WCommercialSDK
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class LicenceTest {
    /** The fool check: no listed name is this host's package, so the start is refused. */
    @Test(expected = IllegalArgumentException::class)
    fun anUnlistedHostIsRefused() {
        WCommercialSDK.init(RuntimeEnvironment.getApplication())
    }
}
