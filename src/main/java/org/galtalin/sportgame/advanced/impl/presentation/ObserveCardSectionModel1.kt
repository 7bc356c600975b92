/*
 * Stores each card section model, which may be null, in stateHolder.b's state and clears the
 * loading flag in the same atomic copy.
 */
package org.galtalin.sportgame.advanced.impl.presentation

import kotlinx.coroutines.flow.update
import card.CardSectionModel

internal suspend fun GameAdvancedViewModel.observeCardSectionModel(
    cardSectionModel: CardSectionModel?,
) {
    stateHolder.b.update {
        it.copy(
            isCardSectionLoading = false,
            cardSectionModel = cardSectionModel
        )
    }
}
