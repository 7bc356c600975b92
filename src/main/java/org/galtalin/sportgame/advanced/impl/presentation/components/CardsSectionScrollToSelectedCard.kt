package org.galtalin.sportgame.advanced.impl.presentation.components

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.State
import org.galtalin.sportgame.advanced.impl.presentation.CardsSectionUiState

// Scrolls the list to the selected card unless it is already the first visible item.
internal suspend fun scrollToSelectedCard(
    uiState: State<CardsSectionUiState>,
    lazyListState: LazyListState
) {
    val targetType = uiState.value.selectedGameType ?: return
    // Compares the first visible item's key with the card type, so this check relies on list items
    // being keyed by type.
    val selectedType = lazyListState.layoutInfo.visibleItemsInfo.firstOrNull()?.key
    if (selectedType == targetType) return
    val index = uiState.value.cards.indexOfFirst { it.type == targetType }
    // A selected type with no matching card gives -1 and leaves the list where it is.
    if (index != -1) {
        lazyListState.scrollToItem(index, 0)
    }
}
