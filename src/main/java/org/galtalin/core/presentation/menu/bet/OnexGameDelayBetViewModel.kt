/*
 * Keeps the delayed bet menu's sum field in step with the shared GameSession. The session's betSum
 * is the stake, and stageState mirrors it as koefAdd, with flags telling whether it fits the
 * game's limits. On creation it runs reset() once and then listens to game commands. It runs
 * reset() again on ResetCommand and runHandleCommand() on GameStopCommand or
 * BalanceChangedCommand, each in its own coroutine. User input arrives through onBetSumChanged,
 * onDoubleClicked and onHalfClicked, which run suspend steps through launchSafe with onError given
 * as the error route.
 */
package org.galtalin.core.presentation.menu.bet

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import commands.BalanceChangedCommand
import commands.GameCommand
import commands.GameStopCommand
import commands.ResetCommand
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.launch
import org.galtalin.balance.model.BalanceModel
import org.galtalin.core.domain.GameSession
import org.galtalin.ui_core.utils.launchSafe
import kotlin.math.round

/** The bet menu of a delayed-bet game: the bet sum field with its double, half and reset buttons. */
class OnexGameDelayBetViewModel(private val session: GameSession) : ViewModel() {
    val gameCommandUseCase = session.gameCommandUseCase
    val errorHandlerUseCase = session.errorHandlerUseCase
    /**
     * Holds the minimum bet read at construction, and a later change of session.minBet does not
     * reach this flow. maxBetSum works the same way.
     */
    val minBetSum: StateFlow<Double> = MutableStateFlow(session.minBet)
    val maxBetSum: StateFlow<Double> = MutableStateFlow(session.maxBet)
    /**
     * Starts with the session's limits and the default koefAdd of 0.0 with isAddValue true.
     */
    val stageState = MutableStateFlow(BetStageState(minBet = session.minBet, maxBet = session.maxBet))
    val stateFlow = MutableStateFlow(DelayBetState())
    val isLoading = MutableStateFlow(true)
    val betAvailable = MutableStateFlow(true)
    val betSumText = MutableStateFlow("")
    /**
     * Accepts one or more digits, optionally followed by a dot and up to two decimals. "12", "12."
     * and "12.34" match, while ".5", "12.345" and "1,5" do not.
     */
    val sumRegex = Regex("^\\d+(\\.\\d{0,2})?$")
    val balanceCurrencyUseCase = BalanceCurrencyUseCase()
    val betAvailabilityUseCase = BetAvailabilityUseCase()
    val currentBalance = CurrentBalance()
    /**
     * The same CurrentBalance instance under a second name.
     */
    val balanceInteractor = currentBalance
    val screenParams = ScreenParams(session.game)
    val betState = BetState(session.game)
    val betSumUpdater = BetSumUpdater()
    val minBetUseCase = BetLimits()
    /**
     * The same BetLimits instance serves both the minimum and the maximum lookups.
     */
    val maxBetUseCase = minBetUseCase
    val balanceLimit = BalanceLimit()

    init {
        // This first reset reports failures to errorHandlerUseCase directly, while resets started
        // by commands go through onError.
        launchSafe(viewModelScope = viewModelScope, onError = { errorHandlerUseCase(it) }) { reset() }
        viewModelScope.launch {
            // Commands of other types reach the else branch and are ignored. Each handled command
            // starts its own coroutine, so handlers for commands arriving close together may
            // overlap.
            gameCommandUseCase.observeCommand().filterIsInstance<GameCommand>().collect { command ->
                when (command) {
                    is ResetCommand -> launchSafe(viewModelScope = viewModelScope, onError = ::onError) { reset() }
                    is GameStopCommand, is BalanceChangedCommand ->
                        launchSafe(viewModelScope = viewModelScope, onError = ::onError) { runHandleCommand() }
                    else -> Unit
                }
            }
        }
    }

    private fun onError(throwable: Throwable) {
        // Launches a coroutine so that the suspending error handler can be started from a
        // non-suspending callback.
        viewModelScope.launch { runHandleGameError(throwable) }
    }

    /** Shows [text] and makes its sum the stake; a typed sum is then checked ([runCheckBetSum]). */
    fun updateBetSum(text: String) {
        betSumText.value = text
        // Text that does not parse as a number sets the stake to 0.0.
        session.betSum = text.toDoubleOrNull() ?: 0.0
        // isAddValue is true only when the new sum lies within minBet..maxBet, both ends included.
        // With limits 1 and 100, "abc" gives 0.0 and false, while "100" gives true.
        stageState.value = stageState.value.copy(koefAdd = session.betSum, isAddValue = session.betSum in session.minBet..session.maxBet)
    }

    /**
     * Both this and loadBalance return session.loadBalance() as is.
     */
    suspend fun awaitBalance(): BalanceModel = session.loadBalance()

    suspend fun loadBalance(): BalanceModel = session.loadBalance()

    /** The sum rounded to cents and kept within the game's bet limits. */
    fun computeBetSum(sum: Double): Number = (round(sum * 100) / 100).coerceIn(session.minBet, session.maxBet)

    /** The amount the panel starts with: the current bet within [limit], else the minimum bet. */
    fun resolveAmount(limit: Double): Double = session.betSum.takeIf { it > 0 }?.coerceAtMost(limit) ?: session.minBet

    /**
     * A betSum of 2.5 gives 2.5, and a betSum of 0 or below gives minBet. Unlike resolveAmount,
     * the result is not capped.
     */
    fun gameBetUseCase(gameId: Long, accountId: Long?): Double = session.betSum.takeIf { it > 0 } ?: session.minBet

    fun updateLoading(loading: Boolean) {
        isLoading.value = loading
    }

    fun onBetSumChanged(text: String) {
        launchSafe(viewModelScope = viewModelScope, onError = ::onError) {
            // The three steps run in order in one coroutine. The session bet is overwritten only
            // after both suspend steps return, and it takes whatever koefAdd stageState holds at
            // that point, not the parsed text.
            runBetSumChanged(text)
            runCheckBetSum(text)
            session.betSum = stageState.value.koefAdd
        }
    }

    fun onDoubleClicked() {
        // Passes the session bet as read when the block runs; onHalfClicked does the same.
        launchSafe(viewModelScope = viewModelScope, onError = ::onError) { runDoubleBetValueClicked(session.betSum) }
    }

    fun onHalfClicked() {
        launchSafe(viewModelScope = viewModelScope, onError = ::onError) { runHalfBetValueClicked(session.betSum) }
    }

    inner class BalanceCurrencyUseCase {
        /**
         * Loads the balance on each call, and getCurrencySymbol is the same call under another
         * name.
         */
        suspend operator fun invoke(): String = session.loadBalance().currencySymbol

        suspend fun getCurrencySymbol(): String = invoke()
    }

    inner class BetAvailabilityUseCase {
        fun execute(available: Boolean) {
            betAvailable.value = available
        }
    }

    inner class CurrentBalance {
        fun value(): BalanceModel? = session.currentBalance()

        fun getLastBalance(): BalanceModel? = value()
    }

    inner class BetSumUpdater {
        fun update(sum: Double) {
            // Writes the session first, then koefAdd. Unlike updateBetSum, it leaves isAddValue
            // and the text field as they were.
            session.betSum = sum
            stageState.value = stageState.value.copy(koefAdd = sum)
        }
    }

    inner class BetLimits {
        fun getMinBet(gameId: Long, balanceId: Long): Double = session.minBet

        fun getMaxBet(gameId: Long, balanceId: Long): Double = session.maxBet
    }

    inner class BalanceLimit {
        /**
         * The balance's money at call time, so the limit follows the most recently loaded balance.
         */
        suspend fun getLimit(): Double = session.loadBalance().money
    }

    /**
     * Both data classes wrap the session's game object as read at construction.
     */
    data class ScreenParams(val gameParams: GameSession.Game)

    data class BetState(val current: GameSession.Game)
}

/** The bet sum field: the sum, whether it hits a limit, and whether it may be changed or added. */
data class BetStageState(
    val koefAdd: Double = 0.0,
    val lossAmount: Boolean = false,
    val lossAmountMinCheck: Boolean = false,
    val lossAmountMaxCheck: Boolean = false,
    val isChangedValue: Boolean = false,
    val isAddValue: Boolean = true,
    val isChanged: Boolean = false,
    val currencySymbol: String = "",
    val minBet: Double = 0.0,
    val maxBet: Double = 0.0,
)
