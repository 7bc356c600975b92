/*
 * Runs serialization and sending of a client request on the IO dispatcher instead of the caller's
 * thread.
 */
package org.galtalin.consultantchat.data.services.ws

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import q21.ClientRequest

internal suspend fun MessengerSocketConnection.sendRequestWithClassInBackground(request: ClientRequest<Any>) {
    withContext(Dispatchers.IO) {
        sendSerializedWithClass(request)
    }
}
