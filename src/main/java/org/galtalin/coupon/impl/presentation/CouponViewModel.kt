/*
 * Holds the coupon screen's state and its bet requests. items joins the repository's entries with
 * a map of coefficient changes keyed by game id. Every action goes through request, which does
 * nothing on an empty coupon. request turns CoefficientChangedException into onCoefficientsChanged
 * and other RuntimeExceptions into an error message. Accepted bets end in done, which clears the
 * coupon, shows the result and triggers onBalanceChanged.
 */
package org.galtalin.coupon.impl.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import betmodels.SimpleBetDataModel
import eventmodels.BetEventModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.launch
import model.MultiSingleBetDataModel
import org.galtalin.betting.core.make_bet.data.repository.CoefficientChangedException
import org.galtalin.betting.core.make_bet.data.repository.advanceValue
import org.galtalin.betting.core.make_bet.data.repository.makeAutoBetResponse
import org.galtalin.betting.core.make_bet.data.repository.makeBetResponse
import org.galtalin.betting.core.make_bet.presentation.animated_coefficient.common.CoefficientChangeState
import org.galtalin.betting.core.zip.domain.model.CouponTypeModel
import org.galtalin.coupon.impl.make_bet.data.repository.makeMultiSingleBetResponse
import org.galtalin.remoteconfig.domain.models.SpecialType
import resources.R
import scenario.CouponEntry
import scenario.CouponRepository
import org.galtalin.betting.core.make_bet.data.repository.MakeBetRepositoryImpl as BetRepository
import org.galtalin.coupon.impl.make_bet.data.repository.MakeBetRepositoryImpl as MultiSingleBetRepository

/** A coupon bet with its coefficient's last change: [oldCoef] before it, [prevState] the change before. */
data class CouponItem(val entry: CouponEntry, val oldCoef: Double, val state: CoefficientChangeState, val prevState: CoefficientChangeState)

data class CouponMessage(val textId: Int, val arg: String = "")

data class BetAccount(val userId: Long, val balanceId: Long)

/** The coupon: its bets, type and the bet, auto-bet and advance requests. */
class CouponViewModel(
    private val coupon: CouponRepository,
    private val betRepository: BetRepository,
    private val multiSingleBetRepository: MultiSingleBetRepository,
    private val account: suspend () -> BetAccount,
    private val onBalanceChanged: suspend () -> Unit,
) : ViewModel() {
    private val changes = MutableStateFlow<Map<Long, CouponItem>>(emptyMap())
    /**
     * A stored change is shown only while its coefficient still equals the entry's. For example, a
     * change recorded at 1.85 keeps its state while the entry stays at 1.85, but once the entry
     * reads 1.9 it shows NONE with oldCoef 1.9.
     */
    val items = combine(coupon.entries, changes) { entries, changes ->
        entries.map { entry ->
            changes[entry.game.gameId]?.takeIf { it.entry.bet.coef == entry.bet.coef }?.copy(entry = entry)
                ?: CouponItem(entry, entry.bet.coef, CoefficientChangeState.NONE, CoefficientChangeState.NONE)
        }
    }.stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())
    val couponType = coupon.couponType
    val message = MutableStateFlow<CouponMessage?>(null)

    fun onTypeClick() {
        // Only SINGLE becomes EXPRESS; any other type becomes SINGLE.
        coupon.couponType.value = if (coupon.couponType.value == CouponTypeModel.SINGLE) CouponTypeModel.EXPRESS else CouponTypeModel.SINGLE
    }

    fun onMakeBetClick(sum: Double) = request {
        val entries = coupon.entries.value
        // A single coupon with more than one entry becomes one bet per entry, each with the full
        // sum. For example, 3 entries with sum 10 place three bets of 10, and two successes show
        // "2/3".
        if (coupon.couponType.value == CouponTypeModel.SINGLE && entries.size > 1) {
            // account() is called once per entry here and again for the request.
            val bets = entries.map { model.SimpleBetDataModel(listOf(it.event()), it.game.sportId.toInt(), sum, account().balanceId) }
            val results = multiSingleBetRepository.makeMultiSingleBetResponse(
                MultiSingleBetDataModel(bets, CouponTypeModel.SINGLE.toInteger(), account().userId, couponForwardRisk = false),
                calcSystemsMin = false,
                specialTypes = SpecialType.DEFAULT.param,
            )
            done(CouponMessage(R.string.coupon_singles_accepted, "${results.count { it.success }}/${results.size}"))
        } else {
            // A one-entry single and any express send all entries as one bet with the coupon
            // type's integer.
            val result = betRepository.makeBetResponse(betData(sum), calcSystemsMin = false, specialTypes = SpecialType.DEFAULT.param)
            done(CouponMessage(R.string.coupon_bet_accepted, result.betId.toString()))
        }
    }

    fun onAutoBetClick(sum: Double, autoBetCoef: Double) = request {
        val result = betRepository.makeAutoBetResponse(betData(sum).copy(autoBetCoef = autoBetCoef), calcSystemsMin = false)
        done(CouponMessage(R.string.coupon_auto_bet_accepted, result.betId.toString()))
    }

    fun onAdvanceClick() = request {
        // Uses all entries and bonus id 0; it does not go through done, so the coupon is kept and
        // the balance is not refreshed.
        val advance = betRepository.advanceValue(coupon.entries.value.map { it.event() }, bonusId = 0, userId = account().userId)
        // The US locale always gives a dot separator, so 3.5 is shown as "3.50".
        message.value = CouponMessage(R.string.coupon_advance, "%.2f".format(java.util.Locale.US, advance))
    }

    private suspend fun betData(sum: Double) = account().let { account ->
        SimpleBetDataModel(account.userId, account.balanceId, sum, coupon.couponType.value.toInteger(), coupon.entries.value.map { it.event() })
    }

    private fun CouponEntry.event() = BetEventModel(bet.gameId, bet.betId, bet.param, bet.coef, bet.playerId)

    private suspend fun done(result: CouponMessage) {
        // The coupon is cleared before onBalanceChanged runs. If that call throws a
        // RuntimeException, request's handler replaces the success message with the error one.
        coupon.clear()
        message.value = result
        onBalanceChanged()
    }

    private fun request(block: suspend () -> Unit) {
        // Checked before launching, so an empty coupon starts no request and leaves the message as
        // it is.
        if (coupon.entries.value.isEmpty()) return
        viewModelScope.launch {
            try {
                block()
            } catch (changed: CoefficientChangedException) {
                onCoefficientsChanged(changed.coefs)
            } catch (error: RuntimeException) {
                message.value = CouponMessage(R.string.coupon_error, error.message.orEmpty())
            }
        }
    }

    /** The coupon takes the line's new coefficients; each changed bet shows how it moved. */
    private fun onCoefficientsChanged(coefs: Map<Long, Double>) {
        // Snapshot taken before the entries change, so each old coefficient and state can still be
        // read.
        val before = items.value.associateBy { it.entry.game.gameId }
        // Only games named in coefs get a new coefficient; ids not in the coupon are ignored.
        coupon.entries.value = coupon.entries.value.map { entry ->
            coefs[entry.game.gameId]?.let { entry.copy(bet = entry.bet.copy(coef = it)) } ?: entry
        }
        // Adding to the map replaces any earlier change for the same game.
        changes.value += coupon.entries.value.filter { it.game.gameId in coefs }.associate { entry ->
            val old = before.getValue(entry.game.gameId)
            // For example, old 1.5 with state NONE and new 1.7 gives HIGHER, with oldCoef 1.5 and
            // prevState NONE. A new value of 0.0 gives BLOCKED. After BLOCKED, any non-zero value
            // gives UNLOCKED, whichever way it moved.
            val state = when {
                entry.bet.coef == 0.0 -> CoefficientChangeState.BLOCKED
                old.state == CoefficientChangeState.BLOCKED -> CoefficientChangeState.UNLOCKED
                entry.bet.coef > old.entry.bet.coef -> CoefficientChangeState.HIGHER
                else -> CoefficientChangeState.LOWER
            }
            entry.game.gameId to CouponItem(entry, old.entry.bet.coef, state, old.state)
        }
        message.value = CouponMessage(R.string.coupon_coef_changed)
    }
}
