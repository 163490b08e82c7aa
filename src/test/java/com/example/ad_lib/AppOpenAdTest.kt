/*
 * Drives AppOpenAdHolder through an empty-id load, a real load, one display and the close. It
 * checks the exact order of the listener calls.
 */
package com.example.ad_lib

import ad.control.AdCallbackListener
import ad.control.AdRequest2
import app.ads.AppOpenAdHolder
import com.example.ad_lib.host.TestHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The app-open ad holder over AdMob: what it tells its listener from load to close. */
@RunWith(RobolectricTestRunner::class)
class AppOpenAdTest {
    private val told = mutableListOf<String>()
    /**
     * Records each callback as a short string with its code, placement or finished flag, so the
     * whole sequence compares at once.
     */
    private val listener = object : AdCallbackListener {
        override fun reportAdLoadStart() { told += "load" }
        override fun reportAdLoaded(ad: AdRequest2, seconds: Float?) { told += "loaded" }
        override fun reportAdLoadFailed(code: Int?, message: String?, seconds: Float?) { told += "failed $code" }
        override fun dispatchAdShow(placement: String?) { told += "shown $placement" }
        override fun reportAdClick(placement: String?) { told += "clicked" }
        override fun reportAdImpression(placement: String?) { told += "impression" }
        override fun dispatchShowFailure(code: Int?, message: String?, placement: String?) { told += "show failed $code" }
        override fun dispatchAdClose(finished: Boolean, placement: String?) { told += "closed $finished" }
    }

    @Test fun loadsShowsOnceAndReportsEachStep() {
        TestHost.start()
        val holder = AppOpenAdHolder()
        // An empty id fails at once with a null code, before any load start is reported.
        holder.load("", listener)
        assertEquals(listOf("failed null"), told) // no ad id
        told.clear()
        holder.load("ca-app-pub-0/1", listener)
        // Lets the queued load callbacks run before isLoaded is read.
        TestHost.idle()
        assertTrue(holder.isLoaded())
        holder.display("ca-app-pub-0/1")
        TestHost.idle()
        assertEquals(listOf("load", "loaded", "shown ca-app-pub-0/1", "impression", "closed true"), told)
        // After the close the holder keeps no ad, so each load serves one display.
        assertFalse(holder.isLoaded())
    }
}
