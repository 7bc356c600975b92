/*
 * Declares the promo service's suspend calls and a response wrapper that turns a missing payload
 * into an exception.
 */
package org.galtalin.aggregator.impl.promo.data.repositories

import giftmodels.BonusResponse
import giftmodels.FreeSpinResponse
import org.galtalin.banners.api.domain.models.BannerModel
import org.galtalin.onexcore.data.model.ServerException
import promomodel.BonusBalance

/** An answer of the promo service: [data], or the server's [error]. */
class PromoResponse<T>(private val data: T?, private val error: String? = null) {
    /**
     * Null data throws ServerException with the error text, even when that text is null too.
     */
    fun value(): T = data ?: throw ServerException(error)
}

/** The backend's casino promo service: bonuses, free spins, banners and info pages. */
interface PromoService {
    suspend fun getBonuses(token: String, contentType: String, accountId: Long, locale: String, translationType: Int): List<BonusResponse>

    /**
     * The answer comes wrapped in PromoResponse, so callers call value() to get the list or the
     * exception.
     */
    suspend fun getFreeSpins(
        token: String,
        accountId: Long,
        translationType: Int,
        gameId: String,
        contentType: String,
        onAnswer: () -> Unit,
    ): PromoResponse<List<FreeSpinResponse>>

    suspend fun getActiveBonus(token: String, accountId: Long): BonusBalance

    suspend fun banners(partitionId: Long): List<BannerModel>

    suspend fun cmsBanners(code: String): List<BannerModel>

    suspend fun markBannerSeen(token: String, bannerId: Int)

    /**
     * SocialScenario reads this map as link name to URL.
     */
    suspend fun info(key: String, locale: String): Map<String, String>

    suspend fun registrationBonuses(aggregatorFirst: Boolean): List<String>
}
