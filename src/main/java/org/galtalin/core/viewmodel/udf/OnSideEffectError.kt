/*
 * Sends the error to onSideEffectError; with none given, prints the stack trace.
 */
package org.galtalin.core.viewmodel.udf

suspend fun handleSideEffectError(
    errorThrowable: Throwable,
    onSideEffectError: (suspend (Throwable) -> Unit)?,
) {
    onSideEffectError?.invoke(errorThrowable)
        ?: errorThrowable.printStackTrace()
}
