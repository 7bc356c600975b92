/*
 * Suspends while collecting the repository's card sections, pushing each into screen state until
 * the coroutine is cancelled.
 */
package org.galtalin.sportgame.lite.impl.presentation

internal suspend fun GameLiteViewModel.observeCardSectionModel() {
    cardSectionRepository.cardSectionFlow()
        .collect { cardSection ->
            onCardSectionModelChanged(cardSection)
        }
}
