/*
 * Serves an account's bonuses and free spins by loading its whole gifts model, and reads the
 * active bonus straight from the promo service.
 */
package org.galtalin.aggregator.impl.promo.data.repositories

import kotlinx.coroutines.coroutineScope
import models.GiftsModel
import promomodel.BonusBalance

/**
 * The service is created on first access to value.
 */
class PromoRemoteDataSource(val service: Lazy<PromoService>)

/** The last bonuses and free spins loaded. */
class PromoLocalDataSource {
    val bonusesCache = mutableListOf<Bonus>()
    val freeSpinsCache = mutableListOf<FreeSpinPlacement>()
}

fun interface ValueSource<T> {
    fun value(): T
}

fun interface TokenSource {
    suspend fun token(): String
}

/** The casino's bonuses and free spins of an account, through the promo service. */
class AggregatorPromoRepositoryImpl(
    val remoteDataSource: PromoRemoteDataSource,
    val localDataSource: PromoLocalDataSource,
    val token: TokenSource,
    val locale: ValueSource<String>,
    val gameId: ValueSource<Long>,
) : PromoRepository {
    /**
     * coroutineScope waits for every child launched in it before returning, and a failing child
     * cancels the rest.
     */
    suspend fun getGifts(accountId: Long): GiftsModel = coroutineScope { getGiftsByAccountLambda(this, accountId) }

    override suspend fun getBonuses(userId: Long) = getGifts(userId).bonuses

    /**
     * Each call reloads all gifts; onlyActive false keeps every placement, and true keeps only the
     * active ones.
     */
    override suspend fun getFreeSpins(userId: Long, onlyActive: Boolean) = getGifts(userId).freeSpins.filter { !onlyActive || it.active }

    override suspend fun getActiveBonus(userId: Long): BonusBalance = remoteDataSource.service.value.getActiveBonus(token.token(), userId)
}
