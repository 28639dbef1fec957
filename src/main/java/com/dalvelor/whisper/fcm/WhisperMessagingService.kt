/*
 * Turns each incoming Firebase Cloud Messaging message into a system notification that opens
 * MainActivity, with the message data attached as extras. onMessageReceived logs the data and
 * passes the message to sendNotification. That method shows nothing while MainActivity reports
 * itself running, unless the data type is "freekey".
 */
package com.dalvelor.whisper.fcm

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import android.os.Build
import androidx.core.app.NotificationCompat
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.dalvelor.whisper.R
import com.dalvelor.whisper.ui.base.MainActivity
import timber.log.Timber

class WhisperMessagingService : FirebaseMessagingService() {
    private fun sendNotification(cmsgMessage: RemoteMessage) {
        val msgData = cmsgMessage.data

        val intent = Intent(this, MainActivity::class.java)
        // Activities above an existing MainActivity in the task are finished, so no second copy is
        // stacked on top of them.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)

        // PUT PUSH DATA
        var type = ""
        // Every data pair becomes a string extra, and the "type" value is captured along the way
        // for the check below.
        msgData.entries.forEach {
            intent.putExtra(it.key, it.value)

            if (it.key == "type") {
                type = it.value
            }
        }

        // With the app open, a push of any type other than "freekey" is dropped here; a "freekey"
        // push is always shown.
        if (type != "freekey" && MainActivity.isRunning()) {
            return
        }

        // These defaults apply to data-only messages, which have no notification payload, and to a
        // null title or body.
        val title = cmsgMessage.notification?.title?.trim() ?: "속삭임"
        val content = cmsgMessage.notification?.body?.trim() ?: "메세지가 도착했습니다."

        // The extras are updated: an earlier push's pending intent, not yet tapped, would else carry its own link
        val pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_UPDATE_CURRENT)

        val sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        val notiBuilder = NotificationCompat.Builder(this, CHANNEL_ID)
        notiBuilder.setContentTitle(title)
            .setContentText(content)
            .setAutoCancel(true)
            .setPriority(NotificationCompat.PRIORITY_MAX)
            .setSmallIcon(R.mipmap.ic_launcher)
            .setSound(sound)
            .setContentIntent(pendingIntent)

        val notificationManager =
            getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Channels exist only from Android O onward; creating a channel whose id is already
        // registered adds no duplicate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(
                NotificationChannel(CHANNEL_ID, "속삭임", NotificationManager.IMPORTANCE_HIGH)
            )
        }
        // The fixed NOTIFY_ID makes each new push replace the one still shown rather than add
        // another.
        notificationManager.notify(NOTIFY_ID, notiBuilder.build())
    }

    companion object {
        const val NOTIFY_ID = 20110914
        const val CHANNEL_ID = "whisper_push"
    }

    override fun onMessageReceived(cmsgMessage: RemoteMessage) {
        Timber.d(cmsgMessage.data.toString())
        super.onMessageReceived(cmsgMessage)
        sendNotification(cmsgMessage)
    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)
    }
}
