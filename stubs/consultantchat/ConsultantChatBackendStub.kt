// Stand-in for the consultant chat backend: its socket (in process, answering each message as it is sent)
// and media host. It keeps each user's conversation, unread operator messages and uploads, and answers for
// the user of the session sent; a guest has no count and no conversation.
package stubs.consultantchat

import com.google.gson.Gson
import java.util.UUID
import okhttp3.Request
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okio.ByteString
import onexuserstub.SessionBackendStub
import org.galtalin.consultantchat.data.repositories.ConsultantChatApi
import org.galtalin.consultantchat.domain.models.ChatHistory
import org.galtalin.consultantchat.domain.models.ChatMessage
import org.json.JSONObject

class ConsultantChatBackendStub(private val sessions: SessionBackendStub) : ConsultantChatApi, WebSocket.Factory {
    /** Unread operator messages by user id. */
    val unread = mutableMapOf<Long, MutableList<String>>()

    /** Each user's read conversation, oldest first. */
    val history = mutableMapOf<Long, MutableList<ChatMessage>>()

    /** Uploaded files by media id: their name and bytes. */
    val media = mutableMapOf<String, Pair<String, ByteArray>>()

    /** Users whom the operators see typing. */
    val typing = mutableSetOf<Long>()

    private val gson = Gson()

    override suspend fun newMessagesCount(sessionId: String, isLogin: Boolean): Int? {
        val messages = sessions.userIdOf(sessionId)?.let { unread[it] }
        return when {
            messages != null -> messages.size
            isLogin -> 0
            else -> null
        }
    }

    override suspend fun upload(sessionId: String, fileName: String, bytes: ByteArray): String {
        checkNotNull(sessions.userIdOf(sessionId)) { "No session" }
        return UUID.randomUUID().toString().also { media[it] = fileName to bytes }
    }

    override suspend fun download(mediaId: String, size: String): ByteArray? = media[mediaId]?.second

    override fun newWebSocket(request: Request, listener: WebSocketListener): WebSocket = ChatSocket(request, listener)

    /** One client's socket, bound to the user of the session that opened it. */
    private inner class ChatSocket(private val request: Request, private val listener: WebSocketListener) : WebSocket {
        var user: Long? = null

        override fun send(text: String): Boolean {
            val reply = synchronized(this@ConsultantChatBackendStub) { answer(this, JSONObject(text)) }
            reply?.let { listener.onMessage(this, it.toString()) }
            return true
        }

        override fun send(bytes: ByteString) = false
        override fun request() = request
        override fun queueSize() = 0L
        override fun close(code: Int, reason: String?) = true
        override fun cancel() = Unit
    }

    private fun conversation(user: Long): List<ChatMessage> =
        history[user].orEmpty() + unread[user].orEmpty().mapIndexed { i, text -> ChatMessage("unread-$i", true, text) }

    private fun answer(socket: ChatSocket, message: JSONObject): JSONObject? {
        val data = message.optJSONObject("data")
        if (message.optString("type") == "open") socket.user = sessions.userIdOf(data!!.getString("session"))
        val user = socket.user
        when (message.optString("type")) {
            "read" -> user?.let { read(it, message.getString("data")) }
            "typing" -> user?.let { typing += it }
        }
        val requestId = message.optString("requestId").ifEmpty { return null }
        val reply = JSONObject().put("requestId", requestId)
        user ?: return reply.put("code", 401)
        val messages = history.getOrPut(user) { mutableListOf() }
        when (message.getString("method")) {
            "history" -> reply.put("data", JSONObject(gson.toJson(ChatHistory(conversation(user), unread[user].orEmpty().size))))
            "send" -> messages += ChatMessage(UUID.randomUUID().toString(), false, data!!.getString("text"))
            "attach" -> media[data!!.getString("mediaId")]?.let { (name, bytes) ->
                messages += ChatMessage(data.getString("localId"), false, "", data.getString("mediaId"), name, bytes.size.toLong(), name.endsWith(".jpg"))
            }
        }
        return reply
    }

    private fun read(user: Long, lastId: String) {
        val read = unread[user] ?: return
        val count = lastId.removePrefix("unread-").toIntOrNull()?.plus(1)?.coerceAtMost(read.size) ?: return
        repeat(count) { history.getOrPut(user) { mutableListOf() } += ChatMessage(UUID.randomUUID().toString(), true, read.removeAt(0)) }
    }
}
