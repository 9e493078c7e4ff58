/*
 * Handles Firebase push callbacks for the phone app. A new token is sent through saveOneSignalId
 * for the stored user. A message is dropped when the notifications setting is off; otherwise its
 * title, body and image come from the notification block first and the data map second. The tap
 * intent carries the data keys as MainActivity extras. When an image is given, it is loaded with
 * Coil before the notification is posted.
 */
package com.cyrora.labs.service

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Build
import android.util.Log
import androidx.core.app.NotificationCompat
import coil.imageLoader
import coil.request.ImageRequest
import com.cyrora.labs.MainActivity
import com.cyrora.labs.data.local.SessionManager
import com.cyrora.labs.data.remote.CyroraApiService
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking

/**
 * Push messages: a new token is sent for the signed-in user (as MainActivity does at start), and a
 * message becomes a notification, when notifications are on in settings, whose tap opens
 * MainActivity with the extras its handleIntent reads (type and post id open that item's details).
 */
@AndroidEntryPoint(FirebaseMessagingService::class)
class CyroraFirebaseMessagingService : Hilt_CyroraFirebaseMessagingService() {

    @Inject
    lateinit var sessionManager: SessionManager

    @Inject
    lateinit var apiService: CyroraApiService

    // Both callbacks run on Firebase's own background thread, so they may block.
    override fun onNewToken(token: String) {
        super.onNewToken(token)
        runBlocking {
            val userId = sessionManager.userId.first()
            // A userId of 0 is treated as signed out, so no call is made.
            if (userId != 0) {
                try {
                    apiService.saveOneSignalId(userId, token)
                } catch (e: Exception) {
                    // A failure is only logged; the token is not sent again here.
                    Log.w("CyroraFCM", "Sending the new token failed", e)
                }
            }
        }
    }

    override fun onMessageReceived(message: RemoteMessage) {
        super.onMessageReceived(message)
        // first() reads the current setting once, for this message only.
        if (!runBlocking { sessionManager.notificationsEnabled.first() }) return
        val data = message.data
        // The title falls back in order. With no notification block and no data title, it is
        // "CyroRa".
        val title = message.notification?.title ?: data["title"] ?: "CyroRa"
        // The body may end up null, and then the notification shows only its title.
        val body = message.notification?.body ?: data["body"] ?: data["message"]
        val image = message.notification?.imageUrl?.toString() ?: data["image"]

        val open = Intent(this, MainActivity::class.java).apply {
            // NEW_TASK is needed to start an activity from a service. CLEAR_TOP removes any
            // activities above an existing MainActivity.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            // Only keys present in the data map become extras, so absent keys reach MainActivity
            // as missing extras, not as empty strings.
            data["type"]?.let { putExtra("FCM_TYPE", it) }
            data["post_id"]?.let { putExtra("FCM_POST_ID", it) }
            data["url"]?.let { putExtra("URL", it) }
            data["navigate_to"]?.let { putExtra("NAVIGATE_TO", it) }
        }
        // The time-based request code gives each notification its own PendingIntent.
        // UPDATE_CURRENT therefore cannot overwrite the extras of an earlier notification still in
        // the shade.
        val tap = PendingIntent.getActivity(
            this, System.currentTimeMillis().toInt(), open,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        val manager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(NotificationChannel(CHANNEL_ID, "New releases", NotificationManager.IMPORTANCE_HIGH))
        }
        val notification = NotificationCompat.Builder(this, CHANNEL_ID)
            .setSmallIcon(android.R.drawable.stat_notify_more)
            .setContentTitle(title)
            .setContentText(body)
            .setAutoCancel(true)
            .setContentIntent(tap)
        // Without a picture, the notification is posted with no large icon and the default style.
        picture(image)?.let {
            notification.setLargeIcon(it).setStyle(NotificationCompat.BigPictureStyle().bigPicture(it))
        }
        // A time-based id lets each message post its own notification rather than replacing the
        // previous one.
        manager.notify(System.currentTimeMillis().toInt(), notification.build())
    }

    /**
     * This blocks until Coil finishes. A failed load or a drawable that is not a bitmap gives
     * null. allowHardware(false) requests a software bitmap, since the bitmap is handed on to the
     * notification system.
     */
    private fun picture(url: String?): Bitmap? = url?.let {
        runBlocking {
            val result = imageLoader.execute(ImageRequest.Builder(this@CyroraFirebaseMessagingService).data(it).allowHardware(false).build())
            (result.drawable as? BitmapDrawable)?.bitmap
        }
    }

    private companion object {
        const val CHANNEL_ID = "cyrora_updates"
    }
}
