package org.galtalin.messages.data.repositories

import sf1.map
import vu3.MessageModel

internal suspend fun MessagesRepositoryImpl.getMessagesV2Coroutine(supportedTypes: Long): List<MessageModel> {
    return dataSource.service()
        .getMessagesV2(
            userToken = tokenProvider.token(),
            types = supportedTypes,
            contentType = "application/vnd.xenvelop+json"
        ).data
        .map(::map)
        .filter { !it.deleted }
        .sortedWith(MessagesDateComparatorV2())
}
