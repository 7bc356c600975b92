/*
 * Handles a throwable only by printing its stack trace, with no UI effect.
 */
package org.galtalin.core.presentation.menu.options.delay

internal fun observeCommandError(throwable: Throwable) {
    throwable.printStackTrace()
}
