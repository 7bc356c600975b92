/*
 * Builds gift-card models for an account by fetching bonuses and free spins concurrently and
 * merging them. getBonusesUiModels reads the card style and region first. It then runs both use
 * cases in parallel inside coroutineScope and fails only when both fail. mapToUiModels converts
 * each list and places bonus models before free-spin models.
 */
package org.galtalin.aggregator.impl.gifts.presentation.delegates

import androidx.biometric.internal.viewmodel.o_2
import androidx.camera.camera2.pipe.core.n_2

import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

import org.galtalin.onexcore.BadDataRequestException
import org.galtalin.onexcore.data.model.ServerException
import org.galtalin.uikit_aggregator.aggregatorGiftCard.model.AggregatorGiftCardStyleEnum

import giftmodels.BonusResponse
import giftmodels.FreeSpinResponse

internal suspend fun GiftsDelegate.getBonusesUiModels(currentAccountId: Long): Result<List<Any>> {
    // A zero account id is rejected by throwing rather than by returning a failed Result.
    if (currentAccountId == 0L) throw BadDataRequestException()

    val style = getCardStyle()
    val region = geoRegionSource.invoke()

    val countryId = region.countryId
    val time = System.currentTimeMillis()

    return coroutineScope {
        val newBonusesResponceDeferred = async {
            getBonusesUseCase.invoke(currentAccountId)
        }
        val freeSpinsResponseResultDeferred = async {
            getFreeSpinsUseCase(
                countryId = countryId,
                accountId = currentAccountId
            )
        }

        val bonusesResponceResult = newBonusesResponceDeferred.await()
        val freeSpinsResponseResult = freeSpinsResponseResultDeferred.await()

        // One failing request is tolerated, since its list becomes empty below. When both fail,
        // the bonuses error wins, then the free-spins error, and ServerException is the last
        // fallback.
        if (bonusesResponceResult.isFailure && freeSpinsResponseResult.isFailure) {
            val e = bonusesResponceResult.exceptionOrNull()
                ?: freeSpinsResponseResult.exceptionOrNull()
                ?: ServerException()
            return@coroutineScope Result.failure(e)
        }

        val bonusesResponse =
            bonusesResponceResult.getOrDefault(emptyList<BonusResponse>())
        val freeSpinsResponse =
            freeSpinsResponseResult.getOrDefault(emptyList<FreeSpinResponse>())

        Result.success(
            mapToUiModels(
                style,
                bonusesResponse,
                freeSpinsResponse
            )
        )
    }
}

private fun GiftsDelegate.mapToUiModels(
    style: AggregatorGiftCardStyleEnum,
    bonusesResponse: List<BonusResponse>,
    freeSpinsResponse: List<FreeSpinResponse>
): List<Any> {
    val bonusModels = bonusesResponse.map {
        o_2.S(
            it,
            style,
            imageUtilities,
            it.currencyId
        )
    }

    // Empty titles and subtitles are replaced with "$", and each group keeps its response order.
    val spinModels = freeSpinsResponse.map {
        n_2.Q(
            it,
            style,
            imageUtilities,
            it.title.ifEmpty { "$" },
            it.subtitle.ifEmpty { "$" }
        )
    }
    return bonusModels + spinModels
}
