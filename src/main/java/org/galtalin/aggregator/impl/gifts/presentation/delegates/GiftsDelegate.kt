/*
 * Use cases wrap promo service calls in Result, and GiftsDelegate holds them together with a
 * region source and an image address builder.
 */
package org.galtalin.aggregator.impl.gifts.presentation.delegates

import giftmodels.BonusResponse
import giftmodels.FreeSpinResponse
import org.galtalin.aggregator.impl.promo.data.repositories.PromoService
import org.galtalin.aggregator.impl.promo.data.repositories.TokenSource
import org.galtalin.uikit_aggregator.aggregatorGiftCard.model.AggregatorGiftCardStyleEnum

/** Makes the site's image addresses. */
class ImageUtilities(private val baseUrl: String) {
    /**
     * A base B and path a.png give B/static/img/a.png.
     */
    fun image(path: String) = "$baseUrl/static/img/$path"
}

data class GeoRegion(val countryId: Long)

class GetBonusesUseCase(private val service: PromoService, private val token: TokenSource, private val locale: () -> String) {
    /**
     * Any thrown exception, including a service error, comes back as a failed Result instead of
     * propagating.
     */
    suspend operator fun invoke(accountId: Long): Result<List<BonusResponse>> = runCatching {
        service.getBonuses(token.token(), "application/vnd.xenvelop+json", accountId, locale(), 22)
    }
}

class GetFreeSpinsUseCase(private val service: PromoService, private val token: TokenSource) {
    suspend operator fun invoke(countryId: Long, accountId: Long): Result<List<FreeSpinResponse>> = runCatching {
        // value() throws when the response has no data, and runCatching turns that into a failed
        // Result.
        service.getFreeSpins(token.token(), accountId, 22, "0", "application/vnd.xenvelop+json") {}.value()
    }
}

/** The gifts section's loader: the account's bonuses and free spins as gift cards. */
class GiftsDelegate(
    val geoRegionSource: suspend () -> GeoRegion,
    val getBonusesUseCase: GetBonusesUseCase,
    val getFreeSpinsUseCase: GetFreeSpinsUseCase,
    val imageUtilities: ImageUtilities,
) {
    /**
     * Every card uses the PICTURE_S style.
     */
    fun getCardStyle() = AggregatorGiftCardStyleEnum.PICTURE_S
}
