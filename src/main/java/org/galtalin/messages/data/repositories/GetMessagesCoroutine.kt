package org.galtalin.messages.data.repositories

import sf1.map
import vu3.MessageModel

internal suspend fun MessagesRepositoryImpl.getMessagesCoroutine(timeZone: Double): List<MessageModel> {
    return dataSource.service()
        .getMessages(
            userToken = tokenProvider.token(),
            lang = appSettingsProvider.value(),
            timeZone = timeZone,
            contentType = "application/vnd.xenvelop+json"
        ).data
        .map(::map)
        .filter { !it.deleted }
        .sortedWith(MessagesDateComparator())
}
