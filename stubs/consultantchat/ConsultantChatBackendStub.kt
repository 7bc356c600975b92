// Stand-in for the consultant chat backend: keeps the operators' unread messages per chat
// session; guests' sessions only count once the session has messages.
package stubs.consultantchat

import org.galtalin.consultantchat.data.repositories.ConsultantChatApi

class ConsultantChatBackendStub : ConsultantChatApi {
    /** Unread operator messages by session id. */
    val unread = mutableMapOf<String, MutableList<String>>()

    override suspend fun newMessagesCount(sessionId: String, isLogin: Boolean): Int? {
        val messages = unread[sessionId]
        return when {
            messages != null -> messages.size
            isLogin -> 0
            else -> null
        }
    }
}
