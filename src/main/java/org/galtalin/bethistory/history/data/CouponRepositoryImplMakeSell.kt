/*
 * Sells a coupon on the io dispatcher: sellBet for a manual sale, loadCouponChecking when auto is
 * true. A null response value raises SellCouponException; otherwise the mapped result is returned,
 * unless it carries a token, in which case the call waits and repeats itself.
 */
package org.galtalin.bethistory.history.data

import androidx.room.ResponseMappers
import couponmapper.CouponResultMapper
import couponmodel.CouponResult
import couponrequest.SellCouponRequest
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import org.galtalin.bethistory.history.domain.model.exception.SellCouponException

internal suspend fun CouponRepositoryImpl.makeSell(
    token: String,
    request: SellCouponRequest,
    auto: Boolean
): CouponResult = withContext(coroutineDispatchers.io) {
    val response = if (!auto) {
        couponService.service().sellBet(token, request)
    } else {
        couponService.service().loadCouponChecking(token, request)
    }

    if (response.value() == null) {
        // A missing error message becomes an empty string in the exception.
        throw SellCouponException(response.errorMessage() ?: "")
    }

    val couponResult = CouponResultMapper.toCouponResult(ResponseMappers.couponValue(response))
    // A non-empty token means the sale has to be repeated after the given delay
    if (couponResult.token.isEmpty()) {
        return@withContext couponResult
    }
    // Waits the returned retryDelay plus one second; a retryDelay of 2000 gives a 3000 ms pause.
    delay(couponResult.retryDelay + 1000L)
    val newToken = tokenProvider.token()
    val updatedRequest = request.copy(
        betToken = couponResult.token)
    // The retry uses a fresh token, sends the returned token as betToken and keeps the same auto
    // flag; it recurses until a result comes back with an empty token.
    makeSell(newToken, updatedRequest, auto)
}
