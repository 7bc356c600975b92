package org.galtalin.consultantchat.data.services.ws

import q21.ClientRequest

import ti.TypeUtils

/**
 * Same serialization as sendSerialized; reached through sendRequestWithClassInBackground on the
 * clazz path.
 */
internal suspend fun MessengerSocketConnection.sendSerializedWithClass(request: ClientRequest<Any>) {
    // Serialize with the concrete request type so its generic payload is kept
    val actualType = TypeUtils.resolveSupertype(ClientRequest::class.java, request.javaClass).actualType
    val json = serializer.serialize(request, actualType)
    send(json)
}
