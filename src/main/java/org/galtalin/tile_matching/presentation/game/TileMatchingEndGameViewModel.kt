/*
 * A view model for the tile-matching end-of-game panel. It reads and writes the bet, balance and
 * bonus data kept in the shared GameSession, and opens payment through the router and payment
 * navigator. Its screen state lives in the _state flow, which the fragment reads, and progress
 * events go through the messages channel. On construction it subscribes to the session's command
 * stream and hands each GameCommand to handleCommand for as long as viewModelScope lives.
 */
package org.galtalin.tile_matching.presentation.game

import androidx.lifecycle.*
import commands.GameCommand
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.*
import navigation.*
import org.galtalin.balance.model.*
import org.galtalin.core.data.LuckyWheelBonusType
import org.galtalin.core.domain.*
import org.galtalin.games_section.api.models.isFreeBetBonus
import org.galtalin.onexcore.data.configs.TypeAccount
import org.galtalin.tile_matching.data.repositories.TileMatchingRepositoryImpl

class TileMatchingEndGameViewModel(
    private val session: GameSession,
    val repository: TileMatchingRepositoryImpl,
    private val router: Router,
    private val paymentNavigator: PaymentNavigator,
) : ViewModel() {
    /**
     * These come from the session, so this view model and the game view model act on the same
     * command stream and error handler.
     */
    val gameCommandUseCase = session.gameCommandUseCase
    val errorHandlerUseCase = session.errorHandlerUseCase
    val resetGameStateUseCase = session.resetGameStateUseCase
    val dispatchers = CoroutineDispatchers()
    val _state = MutableStateFlow(EndGameState())
    /**
     * BUFFERED lets a send go through with no collector waiting, up to the channel's default
     * buffer size.
     */
    val messages = Channel<ErrorMessageEvent>(Channel.BUFFERED)
    /**
     * Each of these getters returns the view model itself, so anything that asks for a repository
     * holder, dependencies, app, balance navigator or default bet gets this same object.
     */
    val repositoryHolder get() = this
    val dependencies get() = this
    val app get() = this
    val balanceNavigator get() = this
    val defaultBet get() = this
    val gameId = session.gameId

    init {
        // Only GameCommand values pass the filter. A failure in the stream goes to logFlowError,
        // and after catch the collection completes, so no later commands are handled.
        gameCommandUseCase.observeCommand().filterIsInstance<GameCommand>().onEach { handleCommand(it) }
            .catch { logFlowError(it) }.launchIn(viewModelScope)
    }

    /**
     * A null current balance gives false, because null never equals PRIMARY. A primary account
     * with any non-default bonus also gives false.
     */
    fun isRealMoney(): Boolean = session.currentBalance()?.typeAccount == TypeAccount.PRIMARY && !hasBonus()

    fun hasBonus(): Boolean = !session.bonus.value.isDefault()

    fun hasFreeBets(): Boolean = session.bonus.value.bonusType.isFreeBetBonus

    fun betUseCase(): Double = session.betSum

    fun betSetter(bet: Double) {
        session.betSum = bet
    }

    fun current(): Double = session.minBet

    suspend fun balanceCurrencyUseCase(): String = session.loadBalance().currencySymbol

    fun balanceRepository() = this

    fun balanceScenario() = this

    suspend fun getBalance(balanceType: BalanceScreenType): BalanceModel = session.loadBalance()

    fun updateBalance(balanceType: BalanceScreenType, balance: BalanceModel) = session.setBalance(balance)

    suspend fun selectBalance(gameId: Long, isEnabled: Boolean, selectedBalanceId: Long) =
        paymentNavigator.openPayment(router, isEnabled, selectedBalanceId)

    /**
     * The defaults describe the panel before any game ends: restart is enabled, there is no bonus,
     * the amounts are zero and the currency is empty.
     */
    data class EndGameState(
        val isRestartEnabled: Boolean = true,
        val bonusType: LuckyWheelBonusType = LuckyWheelBonusType.NOTHING,
        val bonusName: String = "",
        val betAmount: Double = 0.0,
        val currency: String = "",
        val isBonusWin: Boolean = false,
        val currentBet: Double = 0.0,
    )
}

sealed interface ErrorMessageEvent

/**
 * The fragment casts each message to this type and shows its flag as "Progress: true" or
 * "Progress: false".
 */
data class ProgressEvent(val value: Boolean) : ErrorMessageEvent
