package async

/** Receives the result of an asynchronous call. */
fun interface Completion {
    fun complete(result: Result<String>)
}
