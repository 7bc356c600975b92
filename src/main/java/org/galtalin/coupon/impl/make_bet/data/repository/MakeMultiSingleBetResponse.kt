/*
 * Builds and sends a single request that places several bets as singles. It reads the token,
 * language and device id, derives one hash from all bets' event strings plus bet type, game
 * folder, coupon type and the reversed current time, then maps each bet to an event request
 * carrying that hash. Everything goes out in one LuxuryDomainToggled body.
 */
package org.galtalin.coupon.impl.make_bet.data.repository

import crypto.HashUtils
import dto.ErrorMessageEvent
import dto.LuxuryDomainToggled
import java.util.Calendar
import mapper.toEventRequest
import model.MultiSingleBetDataModel
import org.galtalin.betting.core.zip.domain.model.CouponTypeModel
import org.galtalin.onexcore.data.errors.ErrorsCode
import response.ApiResponse

internal suspend fun MakeBetRepositoryImpl.makeMultiSingleBetResponse(
    betDataModel: MultiSingleBetDataModel,
    calcSystemsMin: Boolean,
    specialTypes: Int
): List<ApiResponse<ErrorMessageEvent, ErrorsCode>> {
    // Read once and reused for the sign, every event request and utcOffset.
    val timeMillis = Calendar.getInstance().timeInMillis

    val token = tokenProvider.getToken()
    val lang = appSettingsProvider.getLanguage()
    val isSynchronizedBets = false
    val couponType = CouponTypeModel.SINGLE.toInteger()
    // Only the first bet's folder enters the sign; with no bets it is 0.
    val gameFolder = betDataModel.bets.firstOrNull()?.gameFolder ?: 0
    // Events within a bet and the bets themselves are both joined by "##".
    val betGuid = betDataModel.bets.joinToString(separator = "##", transform = BetEventsSignPart(this))
    // Sign source: event signs, bet type, game folder, coupon type and the reversed timestamp
    val baseStringSign = betGuid + "_" + betDataModel.betType + "_" + gameFolder + "_" + couponType + "_" + StringBuilder(timeMillis.toString()).reverse().toString()
    // The same hash is passed into each event request and the request body.
    val chash = HashUtils.getHash(baseStringSign)

    val deviceIdModel = appSettingsProvider.getDeviceId()
    val userId = betDataModel.userId
    val betType = betDataModel.betType
    val utcOffset = timeMillis.toString()
    val events = betDataModel.bets.map {
        it.toEventRequest(
            lang,
            timeMillis,
            chash,
            deviceIdModel,
            calcSystemsMin,
            isSynchronizedBets,
            specialTypes
        )
    }
    val couponForwardRisk = betDataModel.couponForwardRisk
    return dataSource.service.value.makeMultiSingleBet(
        token,
        LuxuryDomainToggled(
            userId,
            betType,
            lang,
            utcOffset,
            chash,
            deviceIdModel,
            events,
            couponForwardRisk
        )
    )
}
