/*
 * Moves serialization and sending of a client request onto the IO dispatcher, away from the
 * calling coroutine's thread.
 */
package org.galtalin.consultantchat.data.services.ws

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import q21.ClientRequest

internal suspend fun MessengerSocketConnection.sendRequestInBackground(request: ClientRequest<Any>) {
    withContext(Dispatchers.IO) {
        sendSerialized(request)
    }
}
