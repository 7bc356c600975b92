package org.galtalin.sportgame.classic.impl.presentation

private suspend fun SportGameClassicViewModel.handleProgress(visible: Boolean) {
    // emit is a suspending call, which is why this handler is suspend.
    progressState.emit(visible)
}
