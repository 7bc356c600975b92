/*
 * MessagingServiceHandler forwards incoming messages to handleBaseMessage and new tokens to
 * handlePushToken. Its context, prophylaxis feature, notification provider and push token use case
 * are there for those handlers.
 */
package org.galtalin.services.mobile_services.impl.presentation.handlers

import android.content.Context
import android.content.Intent
import kotlinx.coroutines.Dispatchers
import org.galtalin.onexuser.data.user.model.ScreenType
import org.galtalin.prophylaxis.impl.prophylaxis.data.ProphylaxisRepositoryImpl
import org.galtalin.services.mobile_services.impl.data.repository.PushTokenUseCase

/** What the push services hand on: new messages and new tokens. */
class MessagingServiceHandler(
    internal val context: Context,
    internal val prophylaxisFeature: ProphylaxisFeature,
    internal val notificationProvider: NotificationProvider,
    internal val pushTokenUseCase: PushTokenUseCase,
) {
    /**
     * Refers to the Dispatchers object itself, not to one dispatcher.
     */
    internal val dispatchers = Dispatchers

    suspend fun onMessageReceived(imageUrl: String?, intent: Intent, title: String, message: String, type: ScreenType) =
        handleBaseMessage(imageUrl, intent, title, message, type)

    suspend fun onNewToken(id: String, key: String) = handlePushToken(id, key)
}

class ProphylaxisFeature(private val repository: ProphylaxisRepositoryImpl) {
    class Component(val repository: Any)

    /**
     * Each call wraps the same repository in a new Component.
     */
    fun component() = Component(repository)
}
