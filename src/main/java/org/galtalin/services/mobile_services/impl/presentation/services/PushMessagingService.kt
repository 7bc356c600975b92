/*
 * Turns incoming push messages and refreshed push tokens into calls on the app component's
 * messaging handler, each launched as a coroutine in the app-wide scope. A message's data map
 * supplies the image, title, text and target screen, and a new token is sent together with the
 * application's package name.
 */
package org.galtalin.services.mobile_services.impl.presentation.services

import android.content.Intent
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import kotlinx.coroutines.launch
import org.galtalin.client1.appComponent
import org.galtalin.client1.features.main.MainActivity
import org.galtalin.onexuser.data.user.model.ScreenType

/** Receives pushes and push tokens and hands them to the messaging handler. */
class PushMessagingService : FirebaseMessagingService() {
    override fun onMessageReceived(message: RemoteMessage) {
        val component = appComponent
        // Matches the payload's screenType against the enum constant names exactly, so a missing
        // key or a value that differs from every name, even only in case, becomes
        // ScreenType.UNKNOWN.
        val type = ScreenType.entries.firstOrNull { it.name == message.data["screenType"] } ?: ScreenType.UNKNOWN
        // A missing title or message reaches the handler as an empty string, while a missing image
        // is passed on as null; the intent always targets MainActivity.
        component.appScope.launch {
            component.messagingServiceHandler.onMessageReceived(
                message.data["image"],
                Intent(this@PushMessagingService, MainActivity::class.java),
                message.data["title"].orEmpty(),
                message.data["message"].orEmpty(),
                type,
            )
        }
    }

    override fun onNewToken(token: String) {
        val component = appComponent
        component.appScope.launch { component.messagingServiceHandler.onNewToken(component.application.packageName, token) }
    }
}
