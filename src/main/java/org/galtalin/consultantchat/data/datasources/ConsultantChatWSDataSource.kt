/*
 * Keeps a single chat socket connection, which start creates under a mutex, and sends typed JSON
 * messages over it.
 */
package org.galtalin.consultantchat.data.datasources

import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import okhttp3.WebSocket
import org.galtalin.consultantchat.data.services.ws.MessengerSocketConnection
import org.json.JSONObject
import xf.ChatSessionSource

/** The chat's socket, opened once and told the user's session each time the chat starts. */
class ConsultantChatWSDataSource(private val socketFactory: WebSocket.Factory, private val sessionSource: ChatSessionSource) {
    val mutex = Mutex()
    var socketConnection: MessengerSocketConnection? = null

    suspend fun start(): MessengerSocketConnection {
        // Inside the lock, the elvis creates a connection only if none exists yet, so two
        // concurrent starts still create one.
        if (!wsStarted()) mutex.withLock { socketConnection = socketConnection ?: MessengerSocketConnection(socketFactory, URL) }
        // The open message carrying the session id goes out on every start call, even when the
        // socket already existed.
        sendOpenWebSocketMessage("open", JSONObject().put("session", sessionSource.sessionId()))
        return socketConnection!!
    }

    suspend fun sendMessage(target: String, jsonObject: JSONObject) {
        // Wraps the payload as an object with type set to target and data set to the payload.
        // Nothing is sent while no connection exists.
        mutex.withLock { socketConnection }?.send(JSONObject().put("type", target).put("data", jsonObject).toString())
    }

    private companion object {
        const val URL = "wss://chat.example.org/messenger"
    }
}
