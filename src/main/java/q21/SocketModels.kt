package q21

import java.util.UUID

/** A request on the chat socket; its reply carries the same id. */
open class ClientRequest<out T>(val method: String, val data: T) {
    val requestId: String = UUID.randomUUID().toString()

    fun id(): String = requestId
}

/** A chat socket request with plain string arguments. */
class SocketRequest(method: String, data: Map<String, String>) : ClientRequest<Map<String, String>>(method, data)

/** The socket's reply to a request: an error code or the data. */
class SocketResult<T>(val requestId: String, val code: Int?, val data: T?) {
    fun errorCode(): Int? = code
}
