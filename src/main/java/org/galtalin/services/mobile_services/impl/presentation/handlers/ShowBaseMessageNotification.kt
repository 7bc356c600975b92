/*
 * Shows the notification for a base push message once BitmapLoader hands back the bitmap for
 * imageUrl, passing it to the provider with the title, text and intent.
 */
package org.galtalin.services.mobile_services.impl.presentation.handlers

import android.content.Intent
import channels.NotificationChannelMapper
import images.BitmapLoader
import org.galtalin.onexuser.data.user.model.ScreenType

/**
 * The screen type sets both the push type string and, through NotificationChannelMapper, the
 * channel.
 */
internal fun MessagingServiceHandler.showBaseMessageNotification(
    imageUrl: String?,
    intent: Intent,
    title: String,
    message: String,
    type: ScreenType
) = BitmapLoader.load(context, imageUrl) { bitmap ->
    notificationProvider.provide().showNotification(
        title = title,
        content = message,
        pendingIntent = intent,
        screenTypePush = type.toString(),
        image = bitmap,
        channelId = NotificationChannelMapper.channelId(type)
    )
}
