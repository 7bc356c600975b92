package org.galtalin.ui_core.utils

/** Takes the errors of a screen and shows or reports them. */
interface ErrorHandler2 {
    fun handleError(throwable: Throwable)
}
