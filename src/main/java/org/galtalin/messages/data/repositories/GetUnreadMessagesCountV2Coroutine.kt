package org.galtalin.messages.data.repositories

import org.galtalin.onexcore.data.errors.UserAuthException

internal suspend fun MessagesRepositoryImpl.getUnreadMessagesCountV2Coroutine(
    timeZone: Double,
    supportedTypes: Long,
    supportedPopUpTypes: Int?,
    needToUpdateMessagesCount: Boolean,
): Int {
    return try {
        val unreadCount = dataSource.service()
            .getUnreadMessagesCountV2(
                userToken = tokenProvider.token(),
                timeZone = timeZone,
                types = supportedTypes,
                popupTypes = supportedPopUpTypes,
                contentType = "application/vnd.xenvelop+json"
            )
            .data
            .unreadCount() ?: 0

        if (needToUpdateMessagesCount) {
            unreadCounter.lastUpdateTime = System.currentTimeMillis()
            unreadCounter.update(unreadCount)
        }
        unreadCount
    }
    catch (e: Throwable) {
        if (e is UserAuthException) throw e
        unreadCounter.count
    }
}
