/*
 * Small use cases and UI state types for the eastern nights game screen. Each use case reads or
 * changes one thing on a shared GameSession: whether a game is in process, whether a balance is
 * loaded, the in-progress flag and the stake. LoadingStateFlow pushes ScreenState values to
 * collectors, and EasternNightsUiState separates loading from the two states that carry a
 * GameUiState.
 */
package org.galtalin.eastern_nights.presentation.game

import fl2.GameState2
import il2.ScreenState
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import org.galtalin.balance.model.BalanceModel
import org.galtalin.core.domain.GameSession
import org.galtalin.core.domain.GameState
import org.galtalin.eastern_nights.data.repositories.GameRepository

class IsGameInProgressUseCase(private val session: GameSession) {
    fun isInProgress() = session.state == GameState.IN_PROCESS
}

class IsGameAvailableUseCase(private val session: GameSession) {
    /**
     * Available only once the session returns a non-null current balance.
     */
    fun isAvailable() = session.currentBalance() != null
}

class SetGameInProgressUseCase(private val session: GameSession) {
    fun setInProgress(inProgress: Boolean) = session.gameStateUseCase.update(inProgress)
}

class SetBetSumUseCase(private val session: GameSession) {
    /** A loaded game's stake; with no game running (a zero stake) the typed stake stays. */
    fun setBetSum(betSum: Double) {
        // Negative stakes are skipped too: setBetSum(2.5) replaces the stake, while setBetSum(0.0)
        // or setBetSum(-1.0) leaves it unchanged.
        if (betSum > 0) session.betSum = betSum
    }
}

class ClearActiveGameUseCase(val repository: GameRepository)

class CoroutineDispatchers(val io: CoroutineDispatcher = Dispatchers.IO)

/**
 * With replay of one, a collector that subscribes after a send first gets the latest state; before
 * any send it gets nothing.
 */
class LoadingStateFlow(private val states: MutableSharedFlow<ScreenState> = MutableSharedFlow(replay = 1)) : Flow<ScreenState> by states {
    suspend fun send(state: ScreenState) = states.emit(state)
}

class EasternNightsInteractor(val repository: GameRepository, val balanceProvider: () -> BalanceModel?) {
    /**
     * Both getters return the interactor itself, so taking money and taking a step go through one
     * object.
     */
    val takeMoneyUseCase get() = this
    val takeStepUseCase get() = this
}

data class GameUiState(val uiParams: String, val gameState: GameState2)

sealed interface EasternNightsUiState

data object LoadingState : EasternNightsUiState

data class TakingStepState(val state: GameUiState) : EasternNightsUiState

data class ResumeGameState(val state: GameUiState) : EasternNightsUiState
