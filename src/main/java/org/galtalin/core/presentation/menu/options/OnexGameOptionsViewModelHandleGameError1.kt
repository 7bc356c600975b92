/*
 * Error callback that only prints the received throwable's stack trace.
 */
package org.galtalin.core.presentation.menu.options

object OnexGameOptionsViewModelHandleGameError1 : (Throwable) -> Unit {
    override fun invoke(
        throwable: Throwable
    ) {
        throwable.printStackTrace()
    }
}
