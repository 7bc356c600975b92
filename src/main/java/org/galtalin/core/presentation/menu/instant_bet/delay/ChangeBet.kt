package org.galtalin.core.presentation.menu.instant_bet.delay

import org.galtalin.core.domain.FastBetType

/**
 * Changes the bet value for the given [betType], using [value].
 *
 * @param betType Selected bet type.
 * @param value New bet value; a value that is not positive falls back to the bet limit.
 */
internal suspend fun OnexGameDelayInstantBetViewModel.changeBet(betType: FastBetType, value: Double) {
    val betLimit = betLimitProvider.getBetLimit()
    // Zero, negative and NaN values all fail this check and become the bet limit.
    val validValue = if (value > 0.0) value else betLimit
    val currency = balanceCurrencyUseCase()
    sendEvent(BetChangedEvent(betType, validValue, currency))
}
