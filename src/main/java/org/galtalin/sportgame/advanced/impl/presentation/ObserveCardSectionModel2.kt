package org.galtalin.sportgame.advanced.impl.presentation

internal fun GameAdvancedViewModel.observeCardSectionModel(
    e: Throwable,
) {
    // Errors are only printed, so loading is not cleared here.
    e.printStackTrace()
}
