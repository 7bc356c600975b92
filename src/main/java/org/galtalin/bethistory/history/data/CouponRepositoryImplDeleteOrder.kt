/*
 * Deletes a bet on the io dispatcher. It fills a DeleteOrderRequest from the user, balance and bet
 * ids plus app settings, calls deleteBet with a freshly fetched token, and maps the response into
 * a CouponResult.
 */
package org.galtalin.bethistory.history.data

import androidx.room.ResponseMappers
import couponmapper.CouponResultMapper
import couponmodel.CouponResult
import couponrequest.DeleteOrderRequest
import kotlinx.coroutines.withContext

internal suspend fun CouponRepositoryImpl.deleteOrder(
    userId: Long,
    balanceId: Long,
    betId: String
): CouponResult = withContext(coroutineDispatchers.io) {
    val lang = appSettingsProvider.language()
    // The same language value fills both the lang and betLang fields of the request.
    val betLang = appSettingsProvider.language()
    val appGuid = appSettingsProvider.appGuid()

    val request = DeleteOrderRequest(
        userId,
        balanceId,
        appGuid,
        lang,
        betId,
        betLang
    )

    val token = tokenProvider.token()

    CouponResultMapper.toCouponResult(ResponseMappers.couponValue(couponService.service().deleteBet(token, request)))

}
