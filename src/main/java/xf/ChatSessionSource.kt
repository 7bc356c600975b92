package xf

/** The consultant chat session of this device. */
class ChatSessionSource(private val sessionId: String) {
    fun sessionId(): String = sessionId
}
