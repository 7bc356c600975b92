package promomodel

import org.galtalin.aggregator.impl.promo.data.repositories.Bonus
import org.galtalin.aggregator.impl.promo.data.repositories.FreeSpinPlacement

/** The user's bonus balance in the casino: [id] 0 when there is none. */
data class BonusBalance(val id: Long, val amount: Double, val currencyCode: String)

data class PromoGifts(val bonuses: List<Bonus>, val freeSpins: List<FreeSpinPlacement>, val activeBonus: BonusBalance) {
    val bonusBalance get() = activeBonus
}
