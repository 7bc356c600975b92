/*
 * A placed African roulette bet: amount, bet type, currency and bonus type.
 */
package models

import org.galtalin.african_roulette.domain.models.AfricanRouletteBetType
import org.galtalin.games_section.api.models.GameBonusType

data class Bet(val amount: Double, val type: AfricanRouletteBetType, val currency: String, val bonusType: GameBonusType)
