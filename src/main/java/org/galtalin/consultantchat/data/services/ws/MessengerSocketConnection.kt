/*
 * Keeps one OkHttp web socket, opened on construction with this object as its listener, and a
 * concurrent map of pending requests keyed by request id. onMessage completes the entry whose id
 * matches a reply's requestId. Failure or close completes every entry still waiting with the
 * default error code. Each entry is removed before it is completed, so it completes at most once.
 */
package org.galtalin.consultantchat.data.services.ws

import com.google.gson.Gson
import com.google.gson.JsonParser
import java.lang.reflect.Type
import java.util.concurrent.ConcurrentHashMap
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import org.galtalin.onexcore.data.errors.IErrorCode
import q21.SocketResult

/** The chat's socket: sends requests and completes the pending ones with the replies that carry their ids. */
class MessengerSocketConnection(socketFactory: WebSocket.Factory, url: String) : WebSocketListener() {
    val gson = Gson()
    val serializer = Serializer(gson)
    val pendingResponses: MutableMap<String, PendingResponse> = ConcurrentHashMap()
    private val socket = socketFactory.newWebSocket(Request.Builder().url(url).build(), this)

    fun send(json: String) {
        socket.send(json)
    }

    override fun onMessage(webSocket: WebSocket, text: String) {
        val reply = JsonParser.parseString(text).asJsonObject
        // A reply with no requestId, or a null one, matches no request and is ignored.
        val id = reply.get("requestId")?.takeUnless { it.isJsonNull }?.asString ?: return
        // The code stays null when the reply has none; PendingResponse treats a non-null error
        // code as a failure.
        val code = reply.get("code")?.takeUnless { it.isJsonNull }?.asInt
        // A reply whose id is not pending, for example one already completed, is dropped.
        pendingResponses.remove(id)?.complete(SocketResult<Any>(id, code, reply.get("data")))
    }

    override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
        completeAllPending()
    }

    override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
        completeAllPending()
    }

    private fun completeAllPending() {
        // The keys are copied first, because entries are removed while the loop runs.
        for (id in pendingResponses.keys.toList()) {
            pendingResponses.remove(id)?.complete(SocketResult<Any>(id, IErrorCode.DEFAULT.errorCode, null))
        }
    }

    class Serializer(private val gson: Gson) {
        fun serialize(value: Any, type: Type): String = gson.toJson(value, type)
    }
}
