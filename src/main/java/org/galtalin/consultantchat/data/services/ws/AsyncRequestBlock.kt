package org.galtalin.consultantchat.data.services.ws

import q21.ClientRequest
import q21.SocketRequest

import ti.TypeUtils

internal suspend fun MessengerSocketConnection.asyncRequestBlock(request: SocketRequest) {
    // Serialize with the concrete request type so its generic payload is kept
    val actualType = TypeUtils.resolveSupertype(ClientRequest::class.java, request.javaClass).actualType
    val json = serializer.serialize(request, actualType)
    // Only sends; nothing is registered in pendingResponses, so no reply is awaited.
    send(json)
}
