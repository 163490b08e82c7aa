/*
 * Drives WCommercialSDK's Facebook login and share, review, vibration and toast against
 * Robolectric shadows. Each started activity is answered through onActivityResult. The test then
 * checks which call strings reach the callback.
 */
package com.example.ad_lib

import android.app.Activity
import android.content.Intent
import android.os.Vibrator
import android.widget.TextView
import analytics.ToastHelper
import com.example.ad_lib.example.PrintingCallBack
import com.example.ad_lib.host.TestHost
import com.example.ad_lib.sdk.WCommercialSDK
import com.example.ad_lib.sdk.bean.FaceBookInfo
import com.example.ad_lib.sdk.enums.ShareMethod
import com.facebook.login.LoginManager
import com.facebook.share.widget.ShareDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Facebook login and share, review, vibration and the toast, as the host's Activity calls them. */
@RunWith(RobolectricTestRunner::class)
class SocialTest {
    /**
     * Records each callback as a call string, which the asserts below compare.
     */
    private val callBack = PrintingCallBack()

    @Test fun loginShareReviewAndVibrate() {
        val activity = TestHost.start(callBack = callBack).get()
        val started = shadowOf(activity)

        WCommercialSDK.loginFB()
        // Login starts an activity for result under LoginManager.REQUEST_CODE, and its answer
        // returns through onActivityResult with the same code.
        assertEquals(LoginManager.REQUEST_CODE, started.nextStartedActivityForResult.requestCode)
        // The profile extra is JSON. Its id, its name and the nested picture url become the
        // FaceBookInfo compared below.
        val profile = """{"id": "42", "name": "Ann", "picture": {"data": {"url": "https://p/42.png"}}}"""
        WCommercialSDK.onActivityResult(LoginManager.REQUEST_CODE, Activity.RESULT_OK,
            Intent().putExtra("profile", profile))
        TestHost.idle()
        val ann = FaceBookInfo("42", "Ann", "https://p/42.png")
        assertEquals(listOf("onFbSuccess($ann)"), callBack.calls)
        assertEquals(ann, WCommercialSDK.getFaceBookInfo())
        WCommercialSDK.loginFB()
        // A cancelled result with no intent ends in onFbCancel.
        WCommercialSDK.onActivityResult(LoginManager.REQUEST_CODE, Activity.RESULT_CANCELED, null)
        assertEquals("onFbCancel()", callBack.calls.last())

        started.clearNextStartedActivities()
        WCommercialSDK.shareMessage("Play", "https://example.com", ShareMethod.Type_System)
        // The system share uses request code 999999. An OK result for that code reports success
        // with a null message.
        assertEquals(999999, started.nextStartedActivityForResult.requestCode)
        WCommercialSDK.onActivityResult(999999, Activity.RESULT_OK, null)
        assertEquals("onShareCallBack(true, null)", callBack.calls.last())
        // an app that isn't installed: the system chooser
        WCommercialSDK.shareMessage("Play", "https://example.com", ShareMethod.Type_WhatsApp)
        // Only the chooser action is checked here.
        assertEquals(Intent.ACTION_CHOOSER, started.nextStartedActivityForResult.intent.action)
        // a Facebook share that fails falls back to the system share
        WCommercialSDK.shareMessage("Play", "https://example.com", ShareMethod.Type_FaceBook)
        assertEquals(ShareDialog.REQUEST_CODE, started.nextStartedActivityForResult.requestCode)
        WCommercialSDK.onActivityResult(ShareDialog.REQUEST_CODE, Activity.RESULT_CANCELED, Intent().putExtra("error_message", "no app"))
        // The fallback appears as a new activity started under the system share's code 999999.
        assertEquals(999999, started.nextStartedActivityForResult.requestCode)

        // the review flow fails without the Play Store: the store page opens instead
        started.clearNextStartedActivities()
        WCommercialSDK.requestReview(activity)
        TestHost.idle()
        // The store page's URI must end with the package name, and the review failure must not
        // reach the callback.
        assertTrue(started.nextStartedActivity.data.toString().endsWith(activity.packageName))
        assertFalse(callBack.names().contains("onReviewTriggerFail"))

        val vibrator = shadowOf(RuntimeEnvironment.getApplication().getSystemService(Vibrator::class.java))
        WCommercialSDK.vibrate(120)
        // One-shot vibration is checked by its duration. The pattern is checked by its times and
        // the repeat index 1.
        assertEquals(120, vibrator.milliseconds)
        WCommercialSDK.vibrate(longArrayOf(0, 50, 50), 1)
        assertEquals(listOf(0L, 50L, 50L), vibrator.pattern.toList())
        assertEquals(1, vibrator.repeat)
        WCommercialSDK.vibrateCancel()
        assertFalse(vibrator.isVibrating)

        ToastHelper.showToast("Saved")
        // The toast uses a custom view, so its text is read from R.id.tv_toast.
        assertEquals("Saved", ShadowToast.getLatestToast().view!!.findViewById<TextView>(R.id.tv_toast)!!.text)
    }
}
