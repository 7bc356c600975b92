// Stand-in for the consultant chat backend: keeps the operators' unread messages per user and
// answers for the user whose sign-in session is sent; a guest, who has no session, gets no count.
package stubs.consultantchat

import onexuserstub.SessionBackendStub
import org.galtalin.consultantchat.data.repositories.ConsultantChatApi

class ConsultantChatBackendStub(private val sessions: SessionBackendStub) : ConsultantChatApi {
    /** Unread operator messages by user id. */
    val unread = mutableMapOf<Long, MutableList<String>>()

    override suspend fun newMessagesCount(sessionId: String, isLogin: Boolean): Int? {
        val messages = sessions.userIdOf(sessionId)?.let { unread[it] }
        return when {
            messages != null -> messages.size
            isLogin -> 0
            else -> null
        }
    }
}
