/*
 * Scrolls the ban and pick grid to its last entry, but only when the UI model requests it.
 */
package org.galtalin.cyber.lol.impl.presentation.banpicks

import androidx.compose.foundation.lazy.grid.LazyGridState
import banpicksmodel.BanPicksUiModel
import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.scrollToLastBanPick(
    uiModel: BanPicksUiModel,
    listState: LazyGridState
) {
    if (uiModel.shouldScrollToEnd) {
        val lastIndex = uiModel.banPicks.size - 1
        // An offset of 0 puts the start of the last item at the start of the viewport.
        listState.scrollToItem(lastIndex, 0)
    }
}
