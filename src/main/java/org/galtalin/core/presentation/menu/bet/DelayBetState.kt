package org.galtalin.core.presentation.menu.bet

/** The state of the delayed bet panel: the amount, its bounds and which buttons are enabled. */
data class DelayBetState(
    val minBet: Double = 0.0,
    val coefficient: Double = 0.0,
    val currencySymbol: String = "",
    val amount: Double = 0.0,
    val decreaseIsEnabled: Boolean = false,
    val increaseIsEnabled: Boolean = false,
    val all_inEnabled: Boolean = false,
    val half_inEnabled: Boolean = false,
    val betIsEnabled: Boolean = false,
    val allBetEnabled: Boolean = false,
    val resetEnabled: Boolean = false,
)
