/*
 * Resets game state through the use case, without busy or authorization checks.
 */
package org.galtalin.dragons_gold.presentation.game

internal suspend fun DragonsGoldGameViewModel.onBetSetCommand() {
    resetGameStateUseCase()
}
