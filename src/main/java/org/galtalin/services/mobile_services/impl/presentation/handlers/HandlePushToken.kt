/*
 * Publishes the received id and key as one PushTokenData to the token flow.
 */
package org.galtalin.services.mobile_services.impl.presentation.handlers

import pushtoken.PushTokenData

internal suspend fun MessagingServiceHandler.handlePushToken(id: String, key: String) {
    pushTokenUseCase.repository.dataSource.pushTokenFlow.emit(PushTokenData(id, key))
}
