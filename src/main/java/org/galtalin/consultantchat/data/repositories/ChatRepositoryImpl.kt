package org.galtalin.consultantchat.data.repositories

import y21.BroadcastEvent
import y21.NewMessagesCountResult
import y21.ShowPushInfoItem

class ChatRepositoryImpl(private val api: ConsultantChatApi) {
    suspend fun getNewMessagesCount(sessionId: String, isLogin: Boolean): NewMessagesCountResult =
        api.newMessagesCount(sessionId, isLogin)?.let { BroadcastEvent(it) } ?: ShowPushInfoItem
}

/** The consultant chat backend. */
interface ConsultantChatApi {
    suspend fun newMessagesCount(sessionId: String, isLogin: Boolean): Int?
}
