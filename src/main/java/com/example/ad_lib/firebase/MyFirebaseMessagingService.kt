/*
 * Receives Firebase Cloud Messaging pushes and registration-token refreshes. Every message's
 * sender is logged, and the data-payload and notification-payload branches are checked
 * independently, so one message can trigger both. A non-empty data payload enqueues a one-time
 * MyWorker job, but the payload itself is not handed to the worker. A notification payload is
 * shown on a channel whose id comes from a string resource, with a tap target from AdSdk when it
 * supplies one. A non-empty new token is passed to the AdSdk callback, if one is registered.
 */
package com.example.ad_lib.firebase

import strings.StringDecoder

import ad.callback.AdSdk

import analytics.Logger

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.media.RingtoneManager
import android.net.Uri
import android.text.TextUtils

import androidx.core.app.NotificationCompat
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager

import com.example.ad_lib.R
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

class MyFirebaseMessagingService : FirebaseMessagingService() {

    /**
     * 当一条推送消息下来的时候
     * 1.通知栏展示和默认打开app
     * 2.自定义的动作
     */
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        Logger.logDefault(StringDecoder.decode("", "") + remoteMessage.from)

        // Check if message contains a data payload.
        if (remoteMessage.data.isNotEmpty()) {
            Logger.logDefault(StringDecoder.decode("", "") + remoteMessage.from)
            // The request is built without input data, so the worker cannot see the message
            // contents.
            val work = OneTimeWorkRequest.Builder(MyWorker::class.java).build()
            WorkManager.getInstance(this).beginWith(work).enqueue()
        }

        // Check if message contains a notification payload.
        remoteMessage.notification?.let {
            Logger.logDefault(StringDecoder.decode("", "") + remoteMessage.from)
            val channelId = getString(R.string.default_notification_channel_id)
            val notificationSoundUri: Uri =
                RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
            val notificationBuilder = NotificationCompat.Builder(this, channelId)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(it.title)
                .setContentText(it.body)
                .setAutoCancel(true)
                .setSound(notificationSoundUri)

            // When this returns null, the notification is posted with no content intent.
            val bean = AdSdk.getPendingIntent()
            bean?.run {
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                // Android 12 and later require a mutability flag on a PendingIntent, and
                // FLAG_IMMUTABLE satisfies that.
                val pendingIntent = PendingIntent.getActivity(
                    this@MyFirebaseMessagingService, 0 /* Request code */, this,
                    PendingIntent.FLAG_IMMUTABLE
                )
                notificationBuilder.setContentIntent(pendingIntent)
            }

            val notificationManager: NotificationManager =
                getSystemService(NotificationManager::class.java) as NotificationManager

            // NotificationChannel needs API 26; creating a channel whose id already exists does
            // not reset the importance the user chose for it.
            val channel =
                NotificationChannel(
                    channelId,
                    StringDecoder.decode("", ""),
                    NotificationManager.IMPORTANCE_DEFAULT
                )
            notificationManager.createNotificationChannel(channel)

            // The fixed id 0 makes each new push replace the notification currently shown instead
            // of stacking another one.
            notificationManager.notify(0 /* ID of notification */, notificationBuilder.build())
        }
    }

    override fun onNewToken(s: String) {
        Logger.logDefault(StringDecoder.decode("", "") + s)
        // Empty tokens are never reported; the safe call skips reporting when no callback is set.
        if (!TextUtils.isEmpty(s)) {
            AdSdk.callBack?.onFCMTokenCallBack(true, s, null)
        }
    }

    companion object {
        // Runs once when the class is loaded
        init {
            StringDecoder.decode("", "")
        }
    }
}
