package responses

/** A backend answer: its data, or the error that the server sent instead. */
class ResponseWrapper<T>(val data: T?, val error: String? = null) {
    fun extractValue(): T = data ?: throw IllegalStateException(error ?: "empty response")
}
