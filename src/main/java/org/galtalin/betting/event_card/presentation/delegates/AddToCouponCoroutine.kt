/*
 * Adds a tapped single bet to the coupon. It builds coupon game and bet data from the item and the
 * current coupon entries, then asks the add-event use case to add it, tagged with a feature
 * derived from the entry point. Any result is sent with the click type, and the card's coupon
 * state is restored only on AddedToCouponResult.
 */
package org.galtalin.betting.event_card.presentation.delegates

import betcontent.SingleBetContent
import betzip.toSimpleBetZip
import cardevents.CouponResultEvent
import couponresult.AddedToCouponResult
import entrypoint.toCouponEntryFeature
import gamecard.BetItemModel
import gamemapper.toSingleBetGame
import org.galtalin.coupon.api.presentation.ClickType

internal suspend fun GameCardViewModelDelegateImpl.addToCouponCoroutine(
    item: BetItemModel,
    clickType: ClickType
) {
    // Group and empty content stop here, so no use case is called and no result event is sent.
    val eventEntry = item.content as? SingleBetContent ?: return
    val eventGroupModel = eventEntry.bet
    // Read once into a local, so the mapper and getCouponBet get the same entries.
    val couponEntries = couponEntries
    val coupon = couponMapper.map(
        couponEntries,
        eventGroupModel.gameId,
        item.id,
        eventGroupModel.name,
        eventGroupModel.betId,
        eventGroupModel.coef,
        eventGroupModel.param,
        eventGroupModel.playerId
    )
    val couponBet = getCouponBet(eventGroupModel.gameId, couponEntries)
    // The market name comes from the coupon bet found for this game, or is an empty string when
    // none is found.
    val requestClickBetInfo = toSingleBetGame(coupon.game).copy(marketName = couponBet?.name.orEmpty())
    val simpleBetZip = toSimpleBetZip(coupon.betZip)
    val scenario = couponUseCases
    val feature = entryPointType.toCouponEntryFeature()
    val result = scenario.addEventToCouponUseCase.addEvent(requestClickBetInfo, simpleBetZip, feature)
    if (result is AddedToCouponResult) {
        restoreCouponEvent(item.id, item.champId, item.subSportId, item.sportId)
    }
    events.send(CouponResultEvent(result, clickType))
}
