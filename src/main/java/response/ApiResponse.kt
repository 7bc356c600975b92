package response

/** The API's envelope: [value] on success, else [error] with [message]. */
data class ApiResponse<T, E>(val value: T? = null, val error: E? = null, val message: String = "") {
    val success: Boolean get() = value != null
}
