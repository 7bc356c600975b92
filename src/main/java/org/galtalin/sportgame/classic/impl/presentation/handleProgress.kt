/*
 * Pushes progress visibility into progressState; emit may suspend the caller.
 */
package org.galtalin.sportgame.classic.impl.presentation

internal suspend fun SportGameClassicViewModel.handleProgress(visible: Boolean) {
    progressState.emit(visible)
}
