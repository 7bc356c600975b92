/*
 * Defines the results the bet settings panel publishes. Each subclass carries one freshly loaded
 * piece of the panel: the mantissa, the currency, the auto-spin amount with its currencies, the
 * fast bet list, one fast bet value, the auto-spin flag or the balance. A view can render each
 * piece as it arrives, through an exhaustive when.
 */
package org.galtalin.core.presentation.bet_settings

import org.galtalin.balance.model.BalanceModel
import org.galtalin.core.domain.AutoSpinAmount
import org.galtalin.core.domain.FastBetType

sealed class GamesBetSettingsState {
    data class MantissaLoaded(val mantissa: Int) : GamesBetSettingsState()

    data class CurrencyLoaded(val currency: String) : GamesBetSettingsState()

    data class SpinSettingsLoaded(
        val currencyState: String,
        val spinSettings: AutoSpinAmount,
        val currency: String,
    ) : GamesBetSettingsState()

    data class FastBetListLoaded(val list: List<FastBetType>) : GamesBetSettingsState()

    data class FeatureFlagsLoaded(val autoSpinEnabled: Boolean) : GamesBetSettingsState()

    data class FastBetLoaded(val type: FastBetType, val value: Double) : GamesBetSettingsState()

    data class BalanceLoaded(val balance: BalanceModel?) : GamesBetSettingsState()
}

sealed class GamesBetSettingsEvent
