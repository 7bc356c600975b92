package org.galtalin.games_list.features.games.list.screen

import androidx.compose.foundation.lazy.grid.c0_2
import androidx.compose.ui.focus.p_2
import androidx.compose.ui.platform.m6_2

// Hides the keyboard and clears the focus once the grid state reports it
internal suspend fun gamesListEffect3(lazyGridState: c0_2, keyboardController: m6_2?, focusManager: p_2) {
            if (lazyGridState.h.a()) {
                // With no keyboard controller, only the focus is cleared.
                keyboardController?.a()
                focusManager.a()
            }
          }
