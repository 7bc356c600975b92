package org.galtalin.consultantchat.data.services.ws

import q21.ClientRequest

import ti.TypeUtils

/**
 * Serializes and sends on the caller's dispatcher; sendRequestInBackground wraps this on IO.
 */
internal suspend fun MessengerSocketConnection.sendSerialized(request: ClientRequest<Any>) {
    // Serialize with the concrete request type so its generic payload is kept
    val actualType = TypeUtils.resolveSupertype(ClientRequest::class.java, request.javaClass).actualType
    val json = serializer.serialize(request, actualType)
    send(json)
}
