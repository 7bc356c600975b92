package socketmodels

/** A chat socket message: its type and its data. */
open class ResponseEnvelope<T>(val type: String, val data: T?)

/** A notice about one chat message (read, typing) that needs no reply. */
class SocketRequest(type: String, messageId: String) : ResponseEnvelope<String>(type, messageId)
