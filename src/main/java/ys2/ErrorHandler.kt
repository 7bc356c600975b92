package ys2

import kotlinx.coroutines.flow.MutableStateFlow

/** Keeps a screen's last error as the text it shows, then hands the error to the caller's callback. */
class ErrorHandler {
    val lastError = MutableStateFlow<String?>(null)

    fun handle(error: Throwable, callback: (Throwable) -> Unit) {
        lastError.value = text(error)
        callback(error)
    }

    fun handleError(error: Throwable, callback: (Throwable, String) -> Unit) {
        lastError.value = text(error)
        callback(error, text(error))
    }

    private fun text(error: Throwable) = error.message ?: error.javaClass.simpleName
}
