/*
 * Drives a screen where the user picks an award bet for a game and adds it to the coupon. All
 * screen state lives in one MutableStateFlow inside StateHolder. handleError copies an error into
 * that state and keeps any loaded details; init sends each connection value to observeConnection.
 * A click on an award builds the bet pair from the loaded details, stores it in pendingBet and
 * hands it to addEventToCoupon. The replace and add-anyway answers reuse that stored pair, so
 * onAwardClick must run first.
 */
package org.galtalin.cyber.section.impl.championships.hltv_awards.presentation.select_award.screen

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import couponresult.CouponResult
import dispatchers.CoroutineDispatchers
import gamedetails.HltvAwardsGameDetails
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.galtalin.betting.core.coupon.models.CouponEntryFeature
import org.galtalin.betting.core.coupon.models.SimpleBetZip
import org.galtalin.betting.core.coupon.models.SingleBetGame
import org.galtalin.ui_core.utils.launchCatching

/**
 * The type of all three coupon constructor parameters: it takes the game, the bet and the entry
 * feature and returns the coupon's result.
 */
typealias CouponEventUseCase = (SingleBetGame, SimpleBetZip, CouponEntryFeature) -> CouponResult

data class SelectAwardParams(val gameId: Long, val champId: Long, val live: Boolean)

class SelectAwardViewModel(
    params: SelectAwardParams,
    val hltvAwardsGameDetailsScenario: HltvAwardsGameDetailsScenario,
    val addCouponEventUseCase: CouponEventUseCase,
    val addEventToCouponUseCase: CouponEventUseCase,
    val replaceCouponEventUseCase: CouponEventUseCase,
    val dispatchers: CoroutineDispatchers,
    connection: Flow<Boolean>,
) : ViewModel() {
    data class State(val gameId: Long, val champId: Long, val live: Boolean, val details: HltvAwardsGameDetails? = null, val error: Throwable? = null)

    class StateHolder(initial: State) {
        val b = MutableStateFlow(initial)
    }

    val stateHolder = StateHolder(State(params.gameId, params.champId, params.live))
    var gameDetailsJob: Job? = null

    /**
     * Because this is a StateFlow, sendEvent with a value equal to the current one emits nothing,
     * and a collector sees only the latest value.
     */
    val event = MutableStateFlow<Any?>(null)

    init {
        connection.onEach { observeConnection(it) }.catch { handleError(it) }.launchIn(viewModelScope)
    }

    fun currentState(): State = stateHolder.b.value

    fun sendEvent(event: Any) {
        this.event.value = event
    }

    fun handleError(error: Throwable) {
        stateHolder.b.value = currentState().copy(error = error)
    }

    fun launchRetriable(block: suspend CoroutineScope.() -> Unit): Job = viewModelScope.launchCatching(::handleError, block = block)

    /** The award bet last clicked: the coupon's "game already in it" answer replaces or adds it. */
    private var pendingBet: Pair<SingleBetGame, SimpleBetZip>? = null

    fun onAwardClick(award: HltvAwardsGameDetails.Award) {
        // Does nothing until details are loaded, because every field of the bet comes from them.
        val details = currentState().details ?: return
        val bet = SingleBetGame(details.gameId, 0, details.gameId, details.title, details.champName, details.sportId, award.name, details.champId) to
            SimpleBetZip(details.gameId, award.betId, award.name, award.coef, 0.0, 0)
        // Stored before the add so that a later replace or add-anyway answer can find it. It is
        // not cleared afterwards, so a later answer reuses the last clicked bet.
        pendingBet = bet
        addEventToCoupon(bet.first, bet.second)
    }

    fun onReplaceClick() {
        pendingBet?.let { onReplaceCouponEventClicked(it.first, it.second) }
    }

    fun onAddAnywayClick() {
        pendingBet?.let { addAlreadyAddedEventToCoupon(it.first, it.second) }
    }
}

/** The award game's details, loaded again at each connection change. */
class HltvAwardsGameDetailsScenario(private val load: suspend (Long, Boolean) -> HltvAwardsGameDetails) {
    operator fun invoke(gameId: Long, live: Boolean): Flow<HltvAwardsGameDetails> = flow { emit(load(gameId, live)) }
}
