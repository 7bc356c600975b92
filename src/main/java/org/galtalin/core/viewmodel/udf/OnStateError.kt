/*
 * Sends the error to onStateError, or prints its stack trace if null.
 */
package org.galtalin.core.viewmodel.udf

suspend fun handleStateError(
    errorThrowable: Throwable,
    onStateError: (suspend (Throwable) -> Unit)?,
) {
    onStateError?.invoke(errorThrowable)
        ?: errorThrowable.printStackTrace()
}
