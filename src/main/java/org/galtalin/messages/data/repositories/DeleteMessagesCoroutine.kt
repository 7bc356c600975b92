package org.galtalin.messages.data.repositories

import org.galtalin.onexcore.BadDataResponseException
import yu3.MessagesIdsRequest

internal suspend fun MessagesRepositoryImpl.deleteMessagesCoroutine(list: List<String>): Boolean =
    dataSource.service()
        .deleteMessages(
            userToken = tokenProvider.token(),
            content = MessagesIdsRequest(
                ids = list.joinToString(",")
            ),
            contentType = "application/vnd.xenvelop+json"
        ).data.result() ?: throw BadDataResponseException()
