package org.galtalin.games_list.features.games.list.screen

import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.SoftwareKeyboardController

// Hides the keyboard and clears the focus once the grid state reports it
internal suspend fun gamesListEffect3(lazyGridState: LazyGridState, keyboardController: SoftwareKeyboardController?, focusManager: FocusManager) {
            if (lazyGridState.isScrollInProgress) {
                // With no keyboard controller, only the focus is cleared.
                keyboardController?.hide()
                focusManager.clearFocus()
            }
          }
