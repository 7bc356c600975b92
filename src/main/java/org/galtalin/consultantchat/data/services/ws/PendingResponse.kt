/*
 * Each subclass resumes a suspended caller once the socket connection hands it the reply. A
 * non-null error code resumes the caller with a ServerException that names the request's method.
 * Otherwise AckPendingResponse resumes with Unit, and DataPendingResponse resumes with the reply's
 * data read by the connection's Gson.
 */
package org.galtalin.consultantchat.data.services.ws

import com.google.gson.JsonElement
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation
import org.galtalin.onexcore.data.model.ServerException
import q21.ClientRequest
import q21.SocketResult

/** A request that waits for its reply on the chat socket. */
sealed class PendingResponse {
    /**
     * Called once, by the connection after removing the entry; it resumes the waiting
     * continuation.
     */
    abstract fun complete(result: SocketResult<Any>)
}

/** Waits for the acknowledgement of [request]. */
class AckPendingResponse(
    val connection: MessengerSocketConnection,
    val request: ClientRequest<Any>,
    private val continuation: CancellableContinuation<Unit>,
) : PendingResponse() {
    /**
     * Any non-null error code fails the call, including the default code used when the socket
     * closes.
     */
    override fun complete(result: SocketResult<Any>) = if (result.errorCode() != null) {
        continuation.resumeWithException(ServerException(request.method, PendingResponseErrorCode(result)))
    } else {
        continuation.resume(Unit)
    }
}

/** Waits for the reply to [request], read as [clazz]. */
class DataPendingResponse(
    val connection: MessengerSocketConnection,
    val request: ClientRequest<Any>,
    private val clazz: Class<Any>,
    private val continuation: CancellableContinuation<Any?>,
) : PendingResponse() {
    override fun complete(result: SocketResult<Any>) = if (result.errorCode() != null) {
        continuation.resumeWithException(ServerException(request.method, PendingResponseDataErrorCode(result)))
    } else {
        // A null data element is read by Gson as null, so the caller can get null even on success.
        continuation.resume(connection.gson.fromJson(result.data as JsonElement?, clazz))
    }
}
