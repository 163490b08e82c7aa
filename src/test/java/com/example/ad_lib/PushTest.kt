/*
 * Starts the SDK and hands the messaging service one message with data and a notification, then a
 * new token. It then checks the posted notification, the queued work and the token callbacks.
 */
package com.example.ad_lib

import android.app.NotificationManager
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.example.ad_lib.example.PrintingCallBack
import com.example.ad_lib.firebase.MyFirebaseMessagingService
import com.example.ad_lib.firebase.MyWorker
import com.example.ad_lib.host.TestHost
import com.example.ad_lib.sdk.WCommercialSDK
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Push: messages the service gets, and the token the host asks for. */
@RunWith(RobolectricTestRunner::class)
class PushTest {
    @Test fun messagesAndTokens() {
        val callBack = PrintingCallBack()
        TestHost.start(callBack = callBack)
        val context = RuntimeEnvironment.getApplication()

        val service = Robolectric.buildService(MyFirebaseMessagingService::class.java).create().get()
        // One message carries both parts. It must post a single notification titled Hello and
        // queue work under MyWorker's class name.
        service.onMessageReceived(RemoteMessage("sender", mapOf("level" to "7"), RemoteMessage.Notification("Hello", "Come back")))
        val notification = shadowOf(context.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals("Hello", shadowOf(notification).contentTitle)
        val work = WorkManager.getInstance(context).getWorkInfosByTag(MyWorker::class.java.name)
        // get is called only after idling, so the enqueued work is counted.
        TestHost.idle()
        assertEquals(1, work.get().size)
        assertTrue(work.get()[0].state in listOf(WorkInfo.State.ENQUEUED, WorkInfo.State.RUNNING, WorkInfo.State.SUCCEEDED))

        // The token given to onNewToken must come back in the first callback. For the callback
        // that follows requestFCMToken, only the success flag is checked.
        service.onNewToken("fresh-token")
        WCommercialSDK.requestFCMToken()
        TestHost.idle()
        assertEquals("onFCMTokenCallBack(true, fresh-token, null)", callBack.calls[0])
        assertTrue(callBack.calls[1].startsWith("onFCMTokenCallBack(true, "))
    }
}
