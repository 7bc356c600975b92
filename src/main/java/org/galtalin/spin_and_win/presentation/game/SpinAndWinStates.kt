/*
 * Holds the spin-and-win screen states and events, plus the error-handler factories. Every handler
 * made here sends the throwable to the view model's game-flow error handler through launchUi.
 * isGameBonus holds for every bonus type except NOTHING.
 */
package org.galtalin.spin_and_win.presentation.game

import models.GameBet
import org.galtalin.games_section.api.models.GameBonusType
import org.galtalin.spin_and_win.domain.model.SpinAndWinBetType

sealed interface SpinAndWinState

data class SpinAndWinGameStateSignal(val isFinished: Boolean) : SpinAndWinState

data class GamesLoadedState(val bets: List<GameBet>) : SpinAndWinState

data class BetTypeState(val type: SpinAndWinBetType) : SpinAndWinState

data class BetPlacedState(val type: SpinAndWinBetType, val sum: Double) : SpinAndWinState

data class HighlightedSectorsState(val bets: List<GameBet>) : SpinAndWinState

data class WinSectorState(val isWin: Boolean) : SpinAndWinState

sealed interface SpinAndWinEvent {
    data object Idle : SpinAndWinEvent
}

/** A bonus game is played on one bet. */
internal fun GameBonusType.isGameBonus(): Boolean = this != GameBonusType.NOTHING

/**
 * Because the handler launches through launchUi, an error inside the game-flow handler takes the
 * view model's usual error route.
 */
internal fun handleCommandError(vm: SpinAndWinGameViewModel): (Throwable) -> Unit = { vm.launchUi { vm.gameFlowErrorHandler(it) } }

/**
 * playErrorHandler and highlightErrorHandler build the same handler.
 */
internal fun playErrorHandler(vm: SpinAndWinGameViewModel) = handleCommandError(vm)

internal fun highlightErrorHandler(vm: SpinAndWinGameViewModel) = handleCommandError(vm)
