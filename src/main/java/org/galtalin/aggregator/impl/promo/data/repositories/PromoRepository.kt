/*
 * Contract for reading an account's bonuses, its free spins (all or only active ones) and its
 * active bonus balance.
 */
package org.galtalin.aggregator.impl.promo.data.repositories

import promomodel.BonusBalance

interface PromoRepository {
    suspend fun getBonuses(userId: Long): List<Bonus>

    suspend fun getFreeSpins(userId: Long, onlyActive: Boolean): List<FreeSpinPlacement>

    suspend fun getActiveBonus(userId: Long): BonusBalance
}
