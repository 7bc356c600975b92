/*
 * Promo gifts: the list of bonuses and the list of free-spin placements.
 */
package models

import org.galtalin.aggregator.impl.promo.data.repositories.Bonus
import org.galtalin.aggregator.impl.promo.data.repositories.FreeSpinPlacement

data class GiftsModel(val bonuses: List<Bonus>, val freeSpins: List<FreeSpinPlacement>)
