/*
 * Reacts to incoming game commands on the end-game screen. Each handled command type leads to a
 * bonus refresh, an error event, restart options or a balance reload, and any other type is
 * ignored. Suspending work, such as showing restart options or reloading the account, runs in
 * viewModelScope on the IO dispatcher. Failures from that work go to handleGameError.
 */
package org.galtalin.core.presentation.end_game

import androidx.lifecycle.viewModelScope
import commands.ChangeBalanceCommand
import commands.GameCommand
import commands.GameCommands
import commands.InitErrorCommand
import commands.InitGameCommand
import commands.SerialGameErrorCommand
import kotlinx.coroutines.flow.update
import org.galtalin.games_section.api.models.isFreeBetBonus
import org.galtalin.ui_core.utils.launchCatching

/**
 * This is the entry point for each observed command, and all dispatch happens in handleCommand.
 */
internal fun OnexGameEndGameViewModel.observeCommand(command: GameCommand) {
    handleCommand(command)
}

/**
 * GameFinished refreshes the bonus only in a bonus game, while ActionError and serial game errors
 * always refresh it.
 */
private fun OnexGameEndGameViewModel.handleCommand(command: GameCommand) {
    when (command) {
        is GameCommands.GameFinished -> if (gameInfoUseCase.getIsBonusGame()) updateBonus(bonusUseCase().bonusType)
        is InitErrorCommand -> {
            val bonusType = command.bonusType
            updateBonus(bonusType)
            // Tracks the last stored balance, which onAccountChanged sets, because this branch
            // loads no new balance.
            balanceTracker.track(balanceAmount)
            val isNeedLoadBalanceAfterInitError =
                domainStateToggle()
            // The next-round flag is recomputed only when this toggle is off; otherwise the state
            // is left as it is.
            if (!isNeedLoadBalanceAfterInitError) {
                // True unless both toggles are on, and false in a bonus game whose bonus is a free
                // bet; for example, luxury on, test off and a non-bonus game gives true.
                val isConfiguredForNext =
                    (!luxuryToggle() || !testToggle()) &&
                        (!gameInfoUseCase.getIsBonusGame() || !bonusType.isFreeBetBonus)
                gameStateFlow.update { state ->
                    state.copy(isConfiguredForNext = isConfiguredForNext)
                }
            }
            // The event is sent before the restart job is launched, so the IO work does not hold
            // it back.
            sendEvent(ErrorMessageEvent(shouldBeginGame = true))
            // A failure inside showRestartOptions goes to handleGameError instead of leaving the
            // scope.
            viewModelScope.launchCatching(
                { throwable -> handleGameError(throwable) },
                null,
                coroutineDispatchers.io
            ) {
                showRestartOptions(command)
            }
        }

        is GameCommands.ActionError, is SerialGameErrorCommand -> updateBonus(bonusUseCase().bonusType)

        is InitGameCommand.InfinityGamesError, is InitGameCommand.InfinityGamesEndGame, is InitGameCommand.InfinityGamesTimeOut, is InitGameCommand.InitGameCommandAuthBonusError -> sendEvent(
            ErrorMessageEvent(shouldBeginGame = true)
        )

        is ChangeBalanceCommand -> {
            // Only the account id is read here, and onAccountChanged reloads that account's
            // balance.
            val accountId = command.balance.id
            viewModelScope.launchCatching(
                { throwable -> handleGameError(throwable) },
                null,
                coroutineDispatchers.io
            ) {
                onAccountChanged(accountId)
            }
        }

        else -> {}
    }
}
