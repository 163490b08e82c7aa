/*
 * Starts the SDK with ThinkingData pointed at a local server, then drives the tracking calls and
 * the Adjust stub and checks what arrives. Records are read back in arrival order, and each one
 * that is inspected is consumed, so every check must look for a record sent after those already
 * taken. Attribution reaches the SDK only once the test hands it to the Adjust stub and runs the
 * main looper.
 */
package com.example.ad_lib

import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustAttribution
import com.adjust.sdk.AdjustEvent
import com.example.ad_lib.example.PrintingCallBack
import com.example.ad_lib.host.TestHost
import com.example.ad_lib.sdk.AdjustTrackUtils
import com.example.ad_lib.sdk.StatisticsUtils
import com.example.ad_lib.sdk.WCommercialSDK
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.TimeZone
import java.util.concurrent.TimeUnit

/** Events go to the configured ThinkingData server (a local one here); attribution comes from Adjust. */
@RunWith(RobolectricTestRunner::class)
class TrackingTest {
    private val server = TestHost.trackingServer()

    @After fun stop() = server.shutdown()

    /** The next record the server got that [matches]. */
    private fun received(matches: (JSONObject) -> Boolean): JSONObject {
        while (true) {
            // Waits up to five seconds for each request and fails the test if none comes.
            val request = server.takeRequest(5, TimeUnit.SECONDS) ?: throw AssertionError("not sent")
            // Reads only the first record of the body's data array, which is the shape the
            // tracking stub sends: one record per request.
            val record = JSONObject(request.body.readUtf8()).getJSONArray("data").getJSONObject(0)
            // A record that does not match is dropped here, so a later call to received cannot see
            // it.
            if (matches(record)) return record
        }
    }

    @Test fun eventsUserPropertiesAndAttributionAreSent() {
        val callBack = PrintingCallBack()
        TestHost.start(TestHost.config(thinkingServer = server.url("/").toString()), callBack)

        StatisticsUtils.trackEvent("level_up", """{"level": 3}""")
        val event = received { it.optString("#event_name") == "level_up" }.getJSONObject("properties")
        assertEquals(3, event.getInt("level"))
        // the time-zone super property goes with each event (its key is hidden: "")
        assertEquals(TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT), event.getString(""))

        StatisticsUtils.trackUserProperty("""{"vip": true}""")
        assertTrue(received { it.getString("#type") == "user_set" }.getJSONObject("properties").getBoolean("vip"))

        StatisticsUtils.trackLevelStart(5)
        // The record is found by the value under that key, and any records sent in between are
        // skipped.
        assertEquals(100005, received { it.getJSONObject("properties").opt("") == 100005 }.getJSONObject("properties").getInt(""))

        AdjustTrackUtils.trackEvent(AdjustEvent("purchase-token"))
        assertEquals("purchase-token", Adjust.trackedEvents.last().eventToken)

        Adjust.receiveAttribution(AdjustAttribution().apply { campaign = "summer"; creative = "group::banner_7"; adid = "ad-1" })
        // The stub posts the attribution listener to the main looper, so the listener has not run
        // until the looper is idled.
        TestHost.idle()
        assertEquals(listOf("onAdjustCallBack(true)"), callBack.calls)
        assertEquals("summer", WCommercialSDK.getUserPropertyCampaign())
        // the creative is what follows the last hidden separator (""): Kotlin gives the last character
        assertEquals("7", WCommercialSDK.getUserPropertyCreative())
        // The vip record was consumed above, so this matches the next user_set record, which
        // carries the attribution's adid.
        assertEquals("ad-1", received { it.getString("#type") == "user_set" }.getJSONObject("properties").getString(""))
    }
}
