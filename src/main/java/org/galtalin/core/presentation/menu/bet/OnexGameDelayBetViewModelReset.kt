/*
 * Recomputes the bet limits from the current balance and game, then writes them into the delay-bet
 * state in one atomic update. The min and max bets come from use cases keyed by game id and
 * balance id. The control flags depend on whether the resolved amount reaches a bound or the
 * balance cannot cover a bet. Loading is cleared before the state is written.
 */
package org.galtalin.core.presentation.menu.bet

import kotlin.math.min
import kotlinx.coroutines.flow.MutableStateFlow

internal suspend fun OnexGameDelayBetViewModel.reset() {
    val balance = balanceInteractor.getLastBalance() ?: loadBalance()
    val balanceId = balance.id
    val current = betState.current
    val gameId = current.gameId
    val minBet = minBetUseCase.getMinBet(gameId, balanceId).toDouble()
    val maxBet = maxBetUseCase.getMaxBet(gameId, balanceId).toDouble()
    // A balance of 0.5 with a minBet of 1.0 counts as insufficient, which forces both flags true.
    val insufficientBalance = balance.money < minBet || balance.money == 0.0
    val limit = balanceLimit.getLimit()
    val amount = resolveAmount(limit)
    // The cap is the lower of balance and maxBet: a balance of 50 and a maxBet of 100 give 50.
    val maxAmount = min(loadBalance().money, maxBet)
    // Flags are set when the amount has reached a bound or the balance cannot cover a bet
    val maxReached = (amount >= maxAmount) || insufficientBalance
    val minReached = (minBet >= amount) || insufficientBalance
    val currencySymbol = balanceCurrencyUseCase.getCurrencySymbol()
    updateLoading(false)
    val state: MutableStateFlow<DelayBetState> = stateFlow
    // compareAndSet retries if another writer changed the state between the read and the write, so
    // neither update is lost.
    while (true) {
        val value = state.value
        if (state.compareAndSet(
                value,
                value.copy(
                    minBet = minBet,
                    coefficient = 0.0,
                    currencySymbol = currencySymbol,
                    amount = amount,
                    decreaseIsEnabled = minReached,
                    increaseIsEnabled = maxReached,
                    all_inEnabled = maxReached,
                    half_inEnabled = minReached,
                    betIsEnabled = false,
                    allBetEnabled = false,
                    resetEnabled = true
                )
            )
        ) {
            break
        }
    }
}
