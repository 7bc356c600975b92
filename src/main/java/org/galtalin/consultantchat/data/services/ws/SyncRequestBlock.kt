/*
 * Sends a client request and suspends the caller until the stored AckPendingResponse resumes the
 * continuation, with no result value returned.
 */
package org.galtalin.consultantchat.data.services.ws

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

import q21.ClientRequest

internal suspend fun MessengerSocketConnection.syncRequestBlock(
    scope: CoroutineScope,
    request: ClientRequest<Any>,
): Unit {
    return suspendCancellableCoroutine { continuation ->
        pendingResponses[request.id()] =
            AckPendingResponse(
                connection = this,
                request = request,
                continuation = continuation
            )
        // The send starts only after the entry is stored under request.id(), so an early reply
        // still finds it.
        scope.launch {
            sendRequestInBackground(request)
        }
    }
}
