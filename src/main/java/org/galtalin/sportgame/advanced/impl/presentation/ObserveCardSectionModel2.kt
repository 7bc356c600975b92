package org.galtalin.sportgame.advanced.impl.presentation

import kotlinx.coroutines.flow.update

internal fun GameAdvancedViewModel.observeCardSectionModel(
    e: Throwable,
) {
    // Errors are printed and end loading, leaving the card section as it was.
    e.printStackTrace()
    stateHolder.b.update { it.copy(isCardSectionLoading = false) }
}
