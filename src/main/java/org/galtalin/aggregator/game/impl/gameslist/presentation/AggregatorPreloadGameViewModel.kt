package org.galtalin.aggregator.game.impl.gameslist.presentation

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import mv.NavigateBackEffect
import mv.OpenTransferEffect
import mv.OpenUrlEffect
import mv.ShowMessageEffect
import mv.ShowNoBalanceEffect
import mv.ShowTransferDialogEffect
import mv.ShowTransferDialogV2Effect
import org.galtalin.aggregator.game.impl.gameslist.presentation.models.AggregatorGameLimitedListenerType
import org.galtalin.balance.model.BalanceScreenType
import org.galtalin.core.viewmodel.udf.UdfViewModel
import org.galtalin.feature.office.test_section.api.domain.models.FeatureToggleType

class AggregatorPreloadGameViewModel : UdfViewModel() {

    private suspend fun loadGame() {
        updateState { copy(filled = true) }

        val result = if (!currentState().authorized) {
            gameLoader.invoke(
                balance = currentState().game.id,
                walletId = sessionIdProvider.getSessionId(),
                accountId = resolveGameId(),
                login = currentState().game.categoryId,
                demo = currentState().demo,
                auth = currentState().game.gameType
            )
        } else {
            updateFavoriteGameUseCase(balanceId = currentState().game.id)
            gameLaunchUseCase(
                balance = currentState().game.id,
                id = currentState().lastBalance,
                token = sessionIdProvider.getSessionId(),
                login = resolveGameId(),
                clientId = currentState().game.categoryId,
                authorized = currentState().demo,
                auth = currentState().game.gameType
            )
        }

        // The result is stored in state before any branching, because the checks below read
        // balanceMessage from currentState().result.
        updateState { copy(result = result) }
        applyLaunchParams(result.launchParams)
        showGameData(result.gameData)

        // An empty game URL means there is nothing to open, so the screen navigates back and none
        // of the demo or balance branches run.
        if (result.gameUrl.isEmpty()) {
            postEffect(NavigateBackEffect)
            return
        }

        // Demo mode opens the game directly and skips the auth check and every balance-message
        // branch.
        if (currentState().demo) {
            openGame()
        } else {
            if (authChecker()) {
                val isAutoStartWalletTransfer = authFeatureTestSection.isAutoStartWalletTransferFeatureEnabled
                val balanceMessage = currentState().result?.balanceMessage.orEmpty()
                // The message is shown only when it is non-empty and auto-start wallet transfer is
                // enabled; otherwise the default screen opens.
                if (balanceMessage.isNotEmpty() && isAutoStartWalletTransfer) {
                    postEffect(ShowMessageEffect(currentState().result?.balanceMessage.orEmpty()))
                } else {
                    openDefaultScreen()
                }
            } else {
                val launchResult = currentState().result
                if (launchResult != null) {
                    if (launchResult.balanceMessage.isEmpty()) {
                        openDefaultScreen()
                    } else {
                        // Without auth, a non-empty balanceMessage is opened as a URL rather than
                        // shown as text.
                        postEffect(OpenUrlEffect(launchResult.balanceMessage))
                    }
                } else {
                    postEffect(ShowNoBalanceEffect)
                }
            }
        }
    }

    private fun openTransferIfNeeded() {
        // Failures inside this coroutine go to handleError instead of escaping the scope.
        viewModelScope.launch(CoroutineExceptionHandler { _, throwable -> handleError(throwable) }) {
            val isAvailable = transferAvailabilityUseCase()
            if (isAvailable) {
                postEffect(OpenTransferEffect)
            } else {
                // TRANSFER_MONEY is added to limitedListeners before either dialog is posted.
                currentState().limitedListeners += AggregatorGameLimitedListenerType.TRANSFER_MONEY
                val isWalletMoneyDialogRefactorV2 = featureToggles(FeatureToggleType.WALLET_MONEY_DIALOGS_REFACTOR)
                if (isWalletMoneyDialogRefactorV2) {
                    postEffect(ShowTransferDialogV2Effect(currentState().lastBalance, currentState().productId))
                } else {
                    postEffect(ShowTransferDialogEffect(currentState().lastBalance, currentState().productId))
                }
            }
        }
    }

    private suspend fun saveNickName(nickName: String) {
        nickNameUseCase.saveNickName(currentState().providerId, nickName)
        refreshScreen()
    }

    private fun updateBalance() {
        viewModelScope.launch(CoroutineExceptionHandler { _, throwable -> handleError(throwable) }) {
            // Without a selected balance, the balance is resolved by screen type and stored for it
            val balance = if (currentState().lastBalance == 0L && currentState().authorized) {
                // Games that do not use the aggregator balance resolve against the MULTI screen
                // type.
                val screenType = if (!currentState().game.usesAggregatorBalance) BalanceScreenType.MULTI else BalanceScreenType.AGGREGATOR
                val balanceModel = balanceTypeUseCase(screenType)
                balanceInteractor.setBalance(screenType, balanceModel)
                balanceModel
            } else {
                balanceUseCase.getBalance(currentState().lastBalance)
            }
            // Once a non-zero id is stored, later calls take the getBalance branch.
            updateState { copy(lastBalance = balance.id) }
            refreshScreen()
        }
    }
}
