package org.galtalin.games_list.features.games.list.screen

import androidx.compose.foundation.lazy.grid.LazyGridState
import gameslistui.GamesUiState

// Scrolls the grid to the saved position when there is one
internal suspend fun gamesListEffect1(gamesUiState: GamesUiState, lazyGridState: LazyGridState) {
            // An index of 0 counts as no saved position, so its offset is ignored.
            if (gamesUiState.scrollIndex != 0) {
                lazyGridState.scrollToItem(gamesUiState.scrollIndex, gamesUiState.scrollOffset)
            }
          }
