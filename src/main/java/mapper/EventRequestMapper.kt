/*
 * Turns one single bet into a single-bet request. Its account, sum and events are copied, and the
 * given request fields are added in constructor order; gameFolder is not passed on.
 */
package mapper

import dto.SingleBetRequest
import model.SimpleBetDataModel

fun SimpleBetDataModel.toEventRequest(
    lang: String,
    timeMillis: Long,
    chash: String,
    deviceId: String,
    calcSystemsMin: Boolean,
    isSynchronizedBets: Boolean,
    specialTypes: Int,
) = SingleBetRequest(balanceId, sum, events, lang, timeMillis, chash, deviceId, calcSystemsMin, isSynchronizedBets, specialTypes)
