/*
 * Flow error handler that prints the throwable's stack trace and emits nothing.
 */
package org.galtalin.core.presentation.menu.options

import kotlinx.coroutines.flow.FlowCollector

suspend fun FlowCollector<*>.observeCommandError(
    message: Throwable
) {
    message.printStackTrace()
}
