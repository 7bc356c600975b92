package org.galtalin.consultantchat.data.datasources

import org.galtalin.consultantchat.data.services.ws.MessengerSocketConnection
import socketmodels.ResponseEnvelope
import socketmodels.SocketRequest
import typeutil.TypeUtils

// Serializes the request as an envelope parameterized by its runtime class and sends it
internal fun MessengerSocketConnection.sendTypingAsync(request: SocketRequest) {
    // The type argument is taken from the concrete request class, not from SocketRequest, so the
    // serialized envelope reflects the actual subtype.
    val type = TypeUtils.parameterized(ResponseEnvelope::class.java, request::class.java).type
    val message: String = gson.toJson(request, type)
    send(message)
}
