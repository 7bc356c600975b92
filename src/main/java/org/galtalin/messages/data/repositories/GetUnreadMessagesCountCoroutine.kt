package org.galtalin.messages.data.repositories

import org.galtalin.onexcore.data.errors.UserAuthException

internal suspend fun MessagesRepositoryImpl.getUnreadMessagesCountCoroutine(timeZone: Double): Int {
    return try {
        val unreadCount = dataSource.service()
            .getUnreadMessagesCount(
                userToken = tokenProvider.token(),
                timeZone = timeZone,
                contentType = "application/vnd.xenvelop+json"
            )
            .data
            .unreadCount() ?: 0

        unreadCounter.lastUpdateTime = System.currentTimeMillis()
        unreadCounter.update(unreadCount)

        unreadCount
    } catch (e: Throwable) {
        if (e is UserAuthException) throw e
        unreadCounter.count
    }
}
