/*
 * Passes a failure to errorHandler, whose callback here ignores both arguments.
 */
package org.galtalin.sportgame.action_menu.impl.presentation

internal suspend fun ActionMenuViewModel.handleGameFavoriteError(error: Throwable) {
    errorHandler.handleError(error) { _, _ -> }
}
