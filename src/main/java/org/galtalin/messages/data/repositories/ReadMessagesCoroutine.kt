package org.galtalin.messages.data.repositories

import org.galtalin.onexcore.BadDataResponseException
import yu3.MessagesIdsRequest

internal suspend fun MessagesRepositoryImpl.readMessagesCoroutine(
    list: List<String>,
    needToResetCounter: Boolean
): Boolean {
    val res = dataSource.service()
        .readMessages(
            userToken = tokenProvider.token(),
            content = MessagesIdsRequest(
                ids = list.joinToString(",")
            ),
            contentType = "application/vnd.xenvelop+json"
        )
        .data

    if (needToResetCounter) {
        unreadCounter.update(0)
    }

    return res.result() ?: throw BadDataResponseException()
}
