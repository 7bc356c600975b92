/*
 * Sends a client request and suspends until the stored DataPendingResponse resumes the
 * continuation, returning its nullable value; clazz goes only to that entry.
 */
package org.galtalin.consultantchat.data.services.ws

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

import q21.ClientRequest

internal suspend fun MessengerSocketConnection.syncRequestWithClassBlock(
    scope: CoroutineScope,
    request: ClientRequest<Any>,
    clazz: Class<Any>,
): Any? {
    return suspendCancellableCoroutine { continuation ->
        pendingResponses[request.id()] =
            DataPendingResponse(
                connection = this,
                request = request,
                clazz = clazz,
                continuation = continuation
            )
        // The send is launched only after the entry is stored under request.id(), so a quick reply
        // finds it.
        scope.launch {
            sendRequestWithClassInBackground(request)
        }
    }
}
