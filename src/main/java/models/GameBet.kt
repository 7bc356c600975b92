/*
 * A spin and win bet: sum, bet type, currency symbol, bonus, and whether it is active.
 */
package models

import org.galtalin.games_section.api.models.GameBonusType
import org.galtalin.spin_and_win.domain.model.SpinAndWinBetType

data class GameBet(val sum: Double, val type: SpinAndWinBetType, val currencySymbol: String, val bonus: GameBonusType, val isActive: Boolean)
