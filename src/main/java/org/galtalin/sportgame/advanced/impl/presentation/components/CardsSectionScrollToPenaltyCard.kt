/*
 * Jumps the card list once to the first PENALTY card and records that in the caller-owned flag. If
 * no penalty card exists yet, the flag stays false, so a later call can still scroll.
 */
package org.galtalin.sportgame.advanced.impl.presentation.components

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import org.galtalin.sportgame.advanced.impl.presentation.models.InfoGameType
import org.galtalin.sportgame.advanced.impl.presentation.CardsSectionUiState

// Scrolls to the first penalty card only once.
internal suspend fun scrollToPenaltyCard(
    hasScrolledToPenalty: MutableState<Boolean>,
    uiState: State<CardsSectionUiState>,
    lazyListState: LazyListState
) {
    if (hasScrolledToPenalty.value) return
    val index = uiState.value.cards.indexOfFirst { it.type == InfoGameType.PENALTY }
    // For example, with penalty cards at positions 2 and 5 the index is 2. An empty list gives -1,
    // and nothing changes.
    if (index != -1) {
        // The flag is set before the suspending scroll, so a cancelled scroll still counts as
        // done.
        hasScrolledToPenalty.value = true
        lazyListState.scrollToItem(index, 0)
    }
}
