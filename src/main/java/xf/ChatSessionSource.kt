package xf

/** The consultant chat session of the signed-in user; a guest's is empty. */
fun interface ChatSessionSource {
    fun sessionId(): String
}
