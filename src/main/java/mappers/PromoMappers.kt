/*
 * Maps bonus and free-spin responses into promo models and keeps their order.
 */
package mappers

import giftmodels.BonusResponse
import giftmodels.FreeSpinResponse
import org.galtalin.aggregator.impl.promo.data.repositories.Bonus
import org.galtalin.aggregator.impl.promo.data.repositories.FreeSpinPlacement

/**
 * The mapping runs at once; lazyOf only wraps the finished list in a Lazy that is already
 * initialized.
 */
fun mapBonuses(response: List<BonusResponse>): Lazy<List<Bonus>> = lazyOf(response.map { Bonus(it.id, it.title, it.amount, it.currencyId) })

fun mapFreeSpins(response: List<FreeSpinResponse>): List<FreeSpinPlacement> = response.map { FreeSpinPlacement(it.id, it.title, it.count, it.gameId, it.active) }
