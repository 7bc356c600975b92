/*
 * Builds a BetRequest from a bet model together with per-call settings.
 */
package requestbuilders

import betdata.BetRequest
import betmappers.toBetEventRequest
import betmodels.SimpleBetDataModel

/**
 * Copies the model's fields one to one and sends each event through toBetEventRequest; the all
 * parameter becomes groupsCount.
 */
fun buildBetRequest(
    model: SimpleBetDataModel,
    lang: String,
    estimateNow: Long,
    all: Int,
    whence: Int,
    calcSystemsMin: Boolean,
    isRefactor: Boolean,
    special: Int,
) = BetRequest(
    userId = model.userId,
    balanceId = model.balanceId,
    sum = model.sum,
    couponType = model.couponType,
    events = model.events.map(::toBetEventRequest),
    lang = lang,
    estimateNow = estimateNow,
    groupsCount = all,
    whence = whence,
    calcSystemsMin = calcSystemsMin,
    isRefactor = isRefactor,
    special = special,
    autoBetCoef = model.autoBetCoef,
)
