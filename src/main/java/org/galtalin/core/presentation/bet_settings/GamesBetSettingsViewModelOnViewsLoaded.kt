/*
 * Emits the initial states in a fixed order: currency, spin settings, fast bet list, feature
 * flags, the three fast bets, then balance.
 */
package org.galtalin.core.presentation.bet_settings

import org.galtalin.core.domain.FastBetType

public suspend fun GamesBetSettingsViewModel.onViewsLoaded() {
    // The currency is fetched once and reused for both CurrencyLoaded and SpinSettingsLoaded, so
    // the two states always match.
    val currency: String = balanceCurrencyUseCase.execute()
    sendState(GamesBetSettingsState.CurrencyLoaded(currency))
    sendState(
        GamesBetSettingsState.SpinSettingsLoaded(
            currencyState = currencyProvider.get(),
            spinSettings = spinSettingsProvider.get(),
            currency = currency
        )
    )
    sendState(GamesBetSettingsState.FastBetListLoaded(fastBetList()))
    sendState(GamesBetSettingsState.FeatureFlagsLoaded(featureFlagsProvider.get()))
    loadFastBet(FastBetType.FIRST)
    loadFastBet(FastBetType.SECOND)
    loadFastBet(FastBetType.THIRD)
    sendState(GamesBetSettingsState.BalanceLoaded(balanceProvider.get()))
}
