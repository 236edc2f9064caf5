/*
 * Posts and cancels instant-message notifications. postImNotification builds a high-importance
 * notification that opens MainActivity and keys it by the hash of the given id.
 * clearImNotification cancels by the hash of a conversation id, so the two match when called with
 * the same string. The channel is registered again on every post.
 */
package com.selvovel.nuanxin.utils

import android.Manifest
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.selvovel.nuanxin.components.MainActivity

/**
 * Android accepts re-creating an existing channel id, so calling this on every post keeps one
 * channel under the package-derived id.
 */
private fun createNotificationChannel(context: Context): String {
    val channelId = context.packageName + ".notify"
    NotificationChannel(channelId, "新消息", NotificationManager.IMPORTANCE_HIGH).run {
        enableLights(true)
        setShowBadge(true)
        // VISIBILITY_SECRET hides these notifications on a secure lock screen.
        lockscreenVisibility = Notification.VISIBILITY_SECRET
        NotificationManagerCompat.from(context).createNotificationChannel(this)
        return channelId
    }
}

fun Context.postImNotification(id: String, icon: Int, title: String, message: String, badge: Int = 1) {
    // Without the notification permission the call returns silently, and nothing is queued for
    // later.
    if (checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
        return
    }
    try {
        val notificationManagerCompat = NotificationManagerCompat.from(this)
        val intent = Intent(this, MainActivity::class.java)
        // FLAG_ACTIVITY_CLEAR_TOP brings an existing MainActivity forward and finishes any
        // activities above it.
        intent.putExtra("extra_from_im_notification", true)
        intent.putExtra("extra_no_flirt_dialog", true)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        val pendingIntent = PendingIntent.getActivity(
            this,
            0,
            intent,
            PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_MUTABLE,
        )
        // The channel id given to the builder is replaced by setChannelId below.
        val notification = NotificationCompat.Builder(this, "新消息通知")
            .setChannelId(createNotificationChannel(this))
            .setSmallIcon(icon)
            .setDefaults(Notification.DEFAULT_SOUND)
            .setContentTitle(title)
            .setContentText(message)
            .setContentIntent(pendingIntent)
            .setAutoCancel(true)
            .setNumber(badge)
            .build()
        if (notificationManagerCompat.areNotificationsEnabled()) {
            // Posting again with the same id replaces the earlier notification for that id.
            notificationManagerCompat.notify(id.hashCode(), notification)
        }

    } catch (e: Exception) {
        // Failures are only logged, and the caller gets no signal.
        e.printStackTrace()
    }
}

fun Context.clearImNotification(conversationId: String) {
    val notificationManagerCompat = NotificationManagerCompat.from(this)
    notificationManagerCompat.cancel(conversationId.hashCode())
}
