/*
 * Maps each incoming game command to one view model reaction. Bonus commands act only while
 * unlocked: they either reset to a zero bet type, finish the game, or strip bonus marks from
 * stored bets. Any command not matched here is ignored.
 */
package org.galtalin.african_roulette.presentation.game

import models.Bet
import org.galtalin.african_roulette.domain.models.AfricanRouletteBetType
import org.galtalin.core.domain.GameCommand
import org.galtalin.core.domain.GameErrorCommand
import org.galtalin.core.domain.GameState
import org.galtalin.core.domain.GameStateCommand
import org.galtalin.core.domain.GameStopCommand
import org.galtalin.core.domain.GameBonusCommand
import org.galtalin.games_section.api.models.GameBonusType

internal fun AfricanRouletteViewModel.handleCommand(command: GameCommand) {
    val game = interactor
    when {
        command is GameBonusCommand -> {
            // While the view model is locked, bonus commands are dropped entirely.
            if (!isLocked()) {
                val bonus = command.bonus
                when (bonus.bonusType) {
                    GameBonusType.FREE_BET -> {
                        resetGame()
                        setBetType(AfricanRouletteBetType.ZERO)
                    }

                    GameBonusType.DOUBLE_BONUS, GameBonusType.RETURN_HALF -> finishGame()
                    GameBonusType.NOTHING -> {
                        // If the stored bonus was a free bet and the round already finished, the
                        // balance is restored from balanceProvider before the bets are touched.
                        if (
                            game.repository.data.bonusType.isFreeBetBonus() &&
                            gameStateUseCase() == GameState.FINISHED
                        ) {
                            restoreBalance(balanceProvider())
                        }
                        with(game.repository.data) {
                            if (!bonusType.isFreeBetBonus()) {
                                val list = bets()
                                // Only the first bet carrying the stored bonus type is rebuilt
                                // with NOTHING, and reassigning flow.value publishes the edited
                                // list.
                                list.find { it.bonusType == bonusType }?.let {
                                    val index = list.indexOf(it)
                                    if (index > -1) {
                                        list[index] =
                                            Bet(it.amount, it.type, it.currency, GameBonusType.NOTHING)
                                    }
                                    flow.value = list
                                }
                            } else {
                                // With a stored free bet bonus, every bet is cleared instead.
                                flow.value = emptyList()
                            }
                        }
                        // The game is finished only if it is still in its default state.
                        if (gameStateUseCase() == GameState.DEFAULT) {
                            finishGame()
                        }
                    }

                    else -> Unit
                }
            }
        }
        command is GameStateCommand.Start -> {
            // Starting with neither a selected bet type nor a placed bet emits EmptyBets instead
            // of restoring the balance.
            if (game.repository.data.betType.isEmpty() && game.repository.data.bets().isEmpty()) {
                send(AfricanRouletteAction.EmptyBets)
            } else {
                restoreBalance(currentBalanceProvider())
            }
        }
        command is GameStateCommand.Play -> {
            // A new play job starts only when none is active, so repeated Play commands are
            // ignored while one runs.
            if (playJob?.isActive != true) {
                playJob = play()
            }
        }
        command is GameStateCommand.Finish -> {
            finishGame()
        }
        command is GameStopCommand -> {
            val bonus = gameBonus.get()
            // Stopping during a free bet resets to the zero bet type instead of finishing.
            if (bonus.bonusType.isFreeBetBonus()) {
                resetGame()
                setBetType(AfricanRouletteBetType.ZERO)
            } else {
                finishGame()
            }
        }
        command is GameErrorCommand -> {
            showError(command.throwable)
        }
    }
}
