package event

/** Turns an error into the message event that a screen shows. */
fun interface ErrorMessageEvent {
    fun invoke(error: Any?): Any?
}
