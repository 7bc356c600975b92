/*
 * Error handler for connection observation that only prints the stack trace and leaves the view
 * state untouched.
 */
package org.galtalin.bonus_games.impl.core.presentation.games_list.viewmodels

internal fun onObserveConnectionStateError(it: Throwable) {
    it.printStackTrace()
}
