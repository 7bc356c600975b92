/*
 * Asks the coupon service what a bet would sell for. On the io dispatcher it builds a
 * SaleBetSumRequest with the current language, calls saleBetSum and maps the response into a
 * CouponResult.
 */
package org.galtalin.bethistory.history.data

import androidx.room.ResponseMappers
import couponmapper.CouponResultMapper
import couponmodel.CouponResult
import couponrequest.SaleBetSumRequest
import kotlinx.coroutines.withContext

internal suspend fun CouponRepositoryImpl.getSaleBetSum(
    userId: Long,
    userIdBonus: Long,
    betId: String
): CouponResult =
    withContext(coroutineDispatchers.io) {
        val request = SaleBetSumRequest(
            userId,
            userIdBonus,
            betId,
            appSettingsProvider.language()
        )
        // The token is fetched on every call and passed apart from the request body.
        val token = tokenProvider.token()
        CouponResultMapper.toCouponResult(ResponseMappers.couponValue(couponService.service().saleBetSum(token, request)))
    }
