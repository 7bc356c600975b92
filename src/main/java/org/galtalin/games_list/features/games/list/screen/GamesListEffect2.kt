package org.galtalin.games_list.features.games.list.screen

import androidx.compose.runtime.State
import gameslistactions.BalanceVisibilityChanged
import gameslistui.BalanceUiState

// Reports the balance visibility when it differs from the ui state
internal fun gamesListEffect2(balanceUiState: BalanceUiState, onActionState: State<(BalanceVisibilityChanged) -> Unit>, showBalance: State<Boolean>) {
            // Only a mismatch is reported, carrying the shown value; matching states send nothing.
            if (balanceUiState.isBalanceVisible != showBalance.value) {
                onActionState.value(BalanceVisibilityChanged(showBalance.value))
            }
          }
