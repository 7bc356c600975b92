/*
 * Posts a push notification. It makes sure the channel exists, builds the notification with a
 * title, text and optional large image, and opens the given intent on tap with the screen type
 * added as an extra.
 */
package org.galtalin.services.mobile_services.impl.presentation.handlers

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Build
import androidx.core.app.NotificationCompat

/** Shows push notifications, each on its channel. */
class NotificationProvider(private val context: Context) {
    /**
     * Inner, so it uses the outer provider's context.
     */
    inner class Notifications {
        fun showNotification(title: String, content: String, pendingIntent: Intent, screenTypePush: String, image: Bitmap?, channelId: String) {
            val manager = context.getSystemService(NotificationManager::class.java)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Channels exist only from Android O; creating an existing channel again does not
                // change its importance.
                manager.createNotificationChannel(NotificationChannel(channelId, screenTypePush, NotificationManager.IMPORTANCE_DEFAULT))
            }
            // The time term makes ids nearly always differ between calls. Notifications therefore
            // do not replace each other, and their pending intents, keyed by the same id, keep
            // separate extras.
            val id = (title + content + System.nanoTime()).hashCode()
            val notification = NotificationCompat.Builder(context, channelId)
                .setSmallIcon(android.R.drawable.ic_dialog_info)
                .setContentTitle(title)
                .setContentText(content)
                .setLargeIcon(image)
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(context, id, pendingIntent.putExtra("screenTypePush", screenTypePush), PendingIntent.FLAG_IMMUTABLE))
                .build()
            manager.notify(id, notification)
        }
    }

    fun provide() = Notifications()
}
