/*
 * Routes each incoming game command to view model state. It first recomputes whether the balance
 * is allowed from the game state. It then updates the loading and visibility flags, emits UI
 * events, or launches IO work whose failure falls back to reloadBalance. The showBalance,
 * isLoading and isBalanceAllowed values it sets are the inputs that isBalanceEnabled combines.
 */
package org.galtalin.core.presentation.balance

import androidx.lifecycle.viewModelScope
import commands.BalanceByIdCommand
import commands.BalanceChangedCommand
import commands.GameCommand
import commands.GameCommandEvent
import commands.GameStateCommand
import commands.NewGameCommand
import commands.ResetCommand
import org.galtalin.core.domain.GameState
import org.galtalin.ui_core.utils.launchSafe

internal fun OnexGameBalanceViewModel.handleCommand(command: GameCommand) {
    // DEFAULT always allows the balance, FINISHED allows it unless access is blocked, and every
    // other state blocks it.
    val allowed = when (gameState.state) {
        GameState.DEFAULT,
        -> true

        GameState.FINISHED,
        -> !balanceAccess.isBlocked()

        else -> false
    }

    // Set before the command branch, so it applies to every command, including ones that match no
    // branch.
    isBalanceAllowed.value = allowed

    when (command) {
        is GameStateCommand.Started -> {
            // If the session already counts the game as started, loading and visibility are left
            // unchanged.
            val gameLoaded = session.isGameStarted
            if (!gameLoaded) {
                isLoading.value = false
                showBalance.value = true
            }
        }

        is GameStateCommand.Finished -> {
            isLoading.value = false
            showBalance.value = true
        }

        is GameStateCommand.Loading,
        is GameStateCommand.Idle,
        -> {
            // Loading and idle refresh the local balance on the IO dispatcher; any failure reloads
            // it instead.
            viewModelScope.launchSafe(
                onError = { reloadBalance() },
                context = dispatchers.io,
            ) {
                updateLocalGameBalance()
            }
        }

        is NewGameCommand -> {
            isLoading.value = true
            val amount = command.amount
            val gameId = command.gameId
            viewModelScope.launchSafe(
                onError = { reloadBalance() },
                context = dispatchers.io,
            ) {
                // The account id prefers the current balance id and falls back to the command's
                // game id when there is none.
                showNewGameBalance(
                    newBalanceValue = amount,
                    accountId = currentBalanceUseCase()?.id ?: gameId,
                )
            }
        }

        is GameStateCommand.Refreshed -> {
            // Called directly rather than launched; with no current balance the command is
            // ignored.
            val balance = currentBalanceUseCase()
            if (balance != null) {
                emitEvent(
                    event = BalanceRestoredEvent(balance = balance),
                )
                refreshBalance(balance)
            }
        }

        is BalanceByIdCommand -> {
            val balanceId = command.balanceId
            viewModelScope.launchSafe(
                onError = { reloadBalance() },
                context = dispatchers.io,
            ) {
                getBalanceById(balanceId)
            }
        }

        is GameCommandEvent.LuxuryShown -> {
            emitEvent(
                event = LuxuryEvent.Shown,
            )
        }

        is GameCommandEvent.LuxuryHidden -> {
            emitEvent(
                event = LuxuryEvent.Hidden,
            )
        }

        is GameCommandEvent.LuxuryReset -> {
            emitEvent(
                event = LuxuryEvent.Reset,
            )
        }

        is GameCommandEvent.ReloadGames -> {
            reloadGames()
        }

        is GameStateCommand.Refreshed2 -> {
            // Loading stays on only while the test section is disabled.
            isLoading.value = !testSection.isEnabled()
            showBalance.value = true
        }

        is ResetCommand,
        GameCommandEvent.Refresh,
        GameCommandEvent.Dismiss,
        -> {
            // Hides the balance and marks it loading until a later command shows it again.
            isLoading.value = true
            showBalance.value = false
        }

        GameCommandEvent.Pause -> {
            isLoading.value = true
            showBalance.value = false
        }

        is GameCommandEvent.ConnectionError -> {
            // Any error while sending the connection error action is swallowed by the empty
            // handler.
            viewModelScope.launchSafe(
                onError = {},
            ) {
                sendAction(
                    event = ConnectionErrorEvent(),
                )
            }
        }

        is BalanceChangedCommand -> {
            updateBalance(balance = command.balance)
        }

        else -> Unit
    }
}
