/*
 * Runs the bonus and free-spin loaders concurrently in the supplied scope and merges their results
 * into one GiftsModel. If one side fails, that side contributes an empty list. The call throws
 * only when both sides fail.
 */
package org.galtalin.aggregator.impl.promo.data.repositories

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import models.GiftsModel
import org.galtalin.onexcore.data.model.ServerException

internal suspend fun AggregatorPromoRepositoryImpl.getGiftsByAccountLambda(
    scope: CoroutineScope,
    accountId: Long
): GiftsModel {
    val availableBonusesDeferred = scope.async {
        availableBonusesResultDeferred(accountId)
    }
    val availableFreeSpinsDeferred = scope.async {
        availableFreeSpinsResultDeferred(accountId)
    }
    // Both results are awaited before either is inspected. Exceptions those loaders rethrow
    // instead of wrapping surface here on await.
    val bonusesResult = availableBonusesDeferred.await()
    val freeSpinsResult = availableFreeSpinsDeferred.await()
    if (bonusesResult.isFailure && freeSpinsResult.isFailure) {
        val bonusesErrorExc = bonusesResult.exceptionOrNull()
        val freeSpinsErrorExc = freeSpinsResult.exceptionOrNull()
        // When both loaders fail, the bonus error takes precedence over the free-spin error.
        throw ((bonusesErrorExc ?: freeSpinsErrorExc) ?: ServerException())
    }
    return GiftsModel(
        bonusesResult.getOrDefault(emptyList<Bonus>()),
        freeSpinsResult.getOrDefault(emptyList<FreeSpinPlacement>())
    )
}
