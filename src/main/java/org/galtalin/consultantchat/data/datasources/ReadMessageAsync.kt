package org.galtalin.consultantchat.data.datasources

import org.galtalin.consultantchat.data.services.ws.MessengerSocketConnection
import socketmodels.ResponseEnvelope
import socketmodels.SocketRequest
import typeutil.TypeUtils

// Serializes the request as an envelope parameterized by its runtime class and sends it
internal fun MessengerSocketConnection.readMessageAsync(request: SocketRequest) {
    // Uses the runtime class rather than the declared SocketRequest type, so the envelope's type
    // argument matches the concrete request.
    val type = TypeUtils.parameterized(ResponseEnvelope::class.java, request::class.java).type
    val message: String = gson.toJson(request, type)
    send(message)
}
