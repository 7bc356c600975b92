/*
 * Backs the consultant chat. The new-message count and media bytes come from the HTTP api.
 * History, sending, read marks, typing and attach notices go over the socket that ws.start()
 * gives. Attachment uploads and downloads are handed to the file data source's queues. sendFile
 * stores a file through the api, attaches its media id over the socket, and then emits the local
 * message id on uploads, which the chat view model collects to reload the history.
 */
package org.galtalin.consultantchat.data.repositories

import java.io.File
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import org.galtalin.consultantchat.data.datasources.ConsultantChatWSDataSource
import org.galtalin.consultantchat.data.datasources.DownloadFileLocalDataSource
import org.galtalin.consultantchat.data.datasources.addToDownloadMediaQueue
import org.galtalin.consultantchat.data.datasources.addUploadTaskInQueue
import org.galtalin.consultantchat.data.datasources.readMessageAsync
import org.galtalin.consultantchat.data.datasources.sendTypingAsync
import org.galtalin.consultantchat.data.services.ws.asyncRequestBlock
import org.galtalin.consultantchat.data.services.ws.syncRequestBlock
import org.galtalin.consultantchat.data.services.ws.syncRequestWithClassBlock
import org.galtalin.consultantchat.domain.models.ChatHistory
import org.galtalin.consultantchat.domain.models.DownloadProperties
import xf.ChatSessionSource
import y21.BroadcastEvent
import y21.NewMessagesCountResult
import y21.ShowPushInfoItem

class ChatRepositoryImpl(
    private val api: ConsultantChatApi,
    private val ws: ConsultantChatWSDataSource,
    private val files: DownloadFileLocalDataSource,
    private val sessionSource: ChatSessionSource,
) {
    /** Sent when an upload has reached the chat. */
    val uploads = MutableSharedFlow<String>(extraBufferCapacity = 8)

    /**
     * A non-null count becomes a BroadcastEvent carrying it, and null becomes ShowPushInfoItem;
     * for example 3 gives BroadcastEvent(3).
     */
    suspend fun getNewMessagesCount(sessionId: String, isLogin: Boolean): NewMessagesCountResult =
        api.newMessagesCount(sessionId, isLogin)?.let { BroadcastEvent(it) } ?: ShowPushInfoItem

    /**
     * The class is cast to Class<Any> to suit syncRequestWithClassBlock, and the untyped reply is
     * cast back to ChatHistory.
     */
    @Suppress("UNCHECKED_CAST")
    suspend fun history(): ChatHistory = coroutineScope {
        // coroutineScope gives the request block a scope that lives only as long as this call, so
        // the call returns once the reply has been read.
        ws.start().syncRequestWithClassBlock(this, q21.SocketRequest("history", emptyMap()), ChatHistory::class.java as Class<Any>) as ChatHistory
    }

    /**
     * The text goes under the "text" key, and the call waits for the socket's reply inside its own
     * coroutineScope.
     */
    suspend fun send(text: String) = coroutineScope { ws.start().syncRequestBlock(this, q21.SocketRequest("send", mapOf("text" to text))) }

    /**
     * Unlike history and send, read and typing use the socketmodels request, which takes a single
     * string id rather than a map.
     */
    suspend fun markRead(messageId: String) = ws.start().readMessageAsync(socketmodels.SocketRequest("read", messageId))

    suspend fun typing(lastMessageId: String) = ws.start().sendTypingAsync(socketmodels.SocketRequest("typing", lastMessageId))

    /**
     * Only queues the upload under the caller's local id; nothing is sent to the chat here.
     */
    fun upload(localMessageId: String, file: File) = files.addUploadTaskInQueue(localMessageId, file.path)

    /** Stores the file on the chat's media host and posts it to the conversation. */
    suspend fun sendFile(localMessageId: String, file: File) {
        // The whole file is read into memory and stored under the current session's id; the
        // returned media id links it to the message.
        val mediaId = api.upload(sessionSource.sessionId(), file.name, file.readBytes())
        // Ties the caller's local id to the stored media id so the conversation shows the
        // attachment.
        ws.start().asyncRequestBlock(q21.SocketRequest("attach", mapOf("localId" to localMessageId, "mediaId" to mediaId)))
        // Emitted last, so collectors reload only after the attach request has been sent; with no
        // collector the value is dropped.
        uploads.emit(localMessageId)
    }

    /**
     * Queues the download; the image or file variant of the properties decides what is fetched.
     */
    fun download(properties: DownloadProperties) = files.addToDownloadMediaQueue(properties)

    /**
     * Null when the api has no bytes for this media id and size.
     */
    suspend fun media(mediaId: String, size: String): ByteArray? = api.download(mediaId, size)
}

/** The consultant chat backend. */
interface ConsultantChatApi {
    /**
     * Null makes getNewMessagesCount return ShowPushInfoItem.
     */
    suspend fun newMessagesCount(sessionId: String, isLogin: Boolean): Int?

    /** Stores an uploaded file of the session's user and gives its media id. */
    suspend fun upload(sessionId: String, fileName: String, bytes: ByteArray): String

    /**
     * The size is a size string such as an ImageSize value.
     */
    suspend fun download(mediaId: String, size: String): ByteArray?
}
