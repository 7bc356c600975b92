/*
 * Shows a basic push notification unless prophylaxis mode is enabled, in which case the message is
 * dropped without notice.
 */
package org.galtalin.services.mobile_services.impl.presentation.handlers

import android.content.Intent
import kotlinx.coroutines.withContext
import org.galtalin.onexuser.data.user.model.ScreenType
import org.galtalin.prophylaxis.impl.prophylaxis.data.ProphylaxisRepositoryImpl
import prophylaxis.ProphylaxisEnabled

internal suspend fun MessagingServiceHandler.handleBaseMessage(
    imageUrl: String?,
    intent: Intent,
    title: String,
    message: String,
    type: ScreenType
) {
    // Reads the current mode from the repository's state; the cast needs the component's
    // repository to be a ProphylaxisRepositoryImpl.
    val prophylaxisMode =
        (prophylaxisFeature.component().repository as ProphylaxisRepositoryImpl).dataSource.state.value
    if (prophylaxisMode is ProphylaxisEnabled) return
    // Building the notification runs on the IO dispatcher.
    withContext(dispatchers.IO) {
        showBaseMessageNotification(imageUrl, intent, title, message, type)
    }
}
