/*
 * Maps each incoming GameCommand to effects on the view model: UI events through emitEvent or
 * emitAction, button enabling, timer clearing and auto-spin or domain flags. Every branch runs
 * with the view model as receiver, so it reads and writes that shared state directly. Whether
 * autoSpinProvider reports auto-spin as enabled decides much of the button handling. A command
 * matching no branch has no effect.
 */
package org.galtalin.core.presentation.menu.options.delay

import f41.GameCommand
import org.galtalin.core.domain.GameState
import org.galtalin.games_section.api.models.GameBonusType

internal class ObserveCommandHandler(
    private val receiver: OnexGameDelayOptionsViewModel
) : Function1<GameCommand, Unit> {

    override fun invoke(command: GameCommand): Unit = with(receiver) {

        when (command) {
            is f41.ErrorCommand -> {
                // The error text is passed on unchanged as originalMessage.
                emitEvent(
                    ConnectionErrorEvent(
                        originalMessage = command.error
                    )
                )
            }

            is f41.AutoSpinStateCommand -> {
                // Автоспин управляет кнопками
                if (autoSpinProvider.isEnabled()) {
                    emitEvent(AutoSpinAmountFormatEvent)
                } else {
                    setButtonsEnabled(false)
                }
            }

            is f41.GameStateCommand -> {
                clearTimer()
                setButtonsEnabled(true)
                stopAutoSpinFlow()
                resetBetAmount()
            }

            is f41.GameStopCommand -> {
                clearTimer()
                // The stop event carries whatever value userStateProvider holds when the command
                // arrives.
                emitEvent(GameStopEvent(userStateProvider.value))
            }

            is f41.GameStartCommand -> {
                // autoSpinActive is cleared only when auto-spin is off. When auto-spin is on, the
                // flag keeps its previous value.
                if (!autoSpinProvider.isEnabled()) {
                    autoSpinActive = false
                }
                setButtonsEnabled(true)
                emitEvent(GameStartedEvent(gameConfigUseCase.game))
                stopAutoSpinFlow()
            }

            is f41.BetValueChanged -> {
                if (autoSpinProvider.isEnabled()) {
                    autoSpinActive = true
                }
                // Buttons are enabled in the DEFAULT state, or in IN_PROCESS only with auto-spin
                // on. For example, IN_PROCESS with auto-spin off disables them.
                setButtonsEnabled(gameInfoUseCase() == GameState.DEFAULT || (gameInfoUseCase() == GameState.IN_PROCESS && autoSpinProvider.isEnabled()))
                emitEvent(BetValueChangedEvent(autoSpinProvider.isEnabled()))
            }

            is f41.BetModeChanged -> {
                setButtonsEnabled(true)
            }

            is f41.BonusCommand -> {
                val isFreeBet = command.bonus.bonusType == GameBonusType.FREE_BET
                // Only a FREE_BET bonus counts, and only while a game is active or the state is
                // not DEFAULT. Other bonus types are ignored.
                if ((isGameActiveUseCase() || gameInfoUseCase() != GameState.DEFAULT) && isFreeBet) {
                    emitEvent(AutoSpinAmountFormatEvent)
                }
            }

            is f41.BetValueReset -> {
                // Общий сброс — ставим флаг и приводим кнопки
                busyFlag.value = true
                // Setting busyFlag to true satisfies one input of the combined check in
                // subscribeConnection. During an active game, auto-spin decides between
                // reformatting the amount and disabling the buttons. BetResetEvent is emitted in
                // every case.
                if (isGameActiveUseCase()) {
                    if (autoSpinProvider.isEnabled()) {
                        emitEvent(AutoSpinAmountFormatEvent)
                    } else {
                        setButtonsEnabled(false)
                    }
                } else {
                    setButtonsEnabled(true)
                }
                emitEvent(BetResetEvent())
            }

            is f41.BetCommand -> {
                emitEvent(BetAmountChangedEvent)
            }

            is f41.GameDomainCommand -> {
                // Unlike the other branches, this one uses emitAction. The flag it passes is true
                // only in the DEFAULT state.
                isDomainActive = false
                emitAction(GameDomainEvent(gameInfoUseCase() == GameState.DEFAULT))

            }

            is f41.GameOverCommand -> {
                handleGameOver()
            }

        }
    }
}
