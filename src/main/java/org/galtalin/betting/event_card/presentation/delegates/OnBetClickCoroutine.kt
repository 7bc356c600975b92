/*
 * Handles a tap on a bet in the game card, acting only on single-bet content; group and empty
 * content send nothing. The item is mapped into coupon game and bet info. When edit-coupon mode is
 * active, the tap is logged to analytics and the edit-coupon checks pick an event or cancel the
 * edit with this bet. Otherwise a remote config flag chooses between a direct simple-tap add and
 * sending MakeBetEvent.
 */
package org.galtalin.betting.event_card.presentation.delegates

import betcontent.EmptyBetContent
import betcontent.GroupBetContent
import betcontent.SingleBetContent
import betinfo.toBetInfo
import cardevents.BetAlreadyInEditCouponEvent
import cardevents.ChangeCouponTypeEvent
import cardevents.EditCouponBlockedEvent
import cardevents.MakeBetEvent
import cardevents.ReplaceSubGameEvent
import editbetinfo.toEditCouponBetInfo
import editcoupon.EditCouponBlocked
import editcoupon.UnsupportedCouponType
import gamecard.BetItemModel
import gamemapper.toSingleBetGame
import org.galtalin.betting.core.zip.domain.model.CouponTypeModel
import org.galtalin.coupon.api.presentation.ClickType
import resources.R

internal suspend fun GameCardViewModelDelegateImpl.onBetClickCoroutine(item: BetItemModel) {
    when (val eventEntry = item.content) {
        is SingleBetContent -> {
            val model = eventEntry.bet
            val couponEntries = couponEntries
            val coupon = couponMapper.map(
                couponEntries,
                model.gameId,
                item.id,
                model.name,
                model.betId,
                model.coef,
                model.param,
                model.playerId
            )
            val simpleBetZip = coupon.betZip
            val eventInfo = coupon.game
            // The market name comes from the coupon bet found for this game, or is empty when none
            // matches.
            val couponBet = getCouponBet(model.gameId, couponEntries)
            val requestClickBetInfo = toSingleBetGame(eventInfo).copy(marketName = couponBet?.name.orEmpty())
            // The bet info combines the zip, the coefficient view type from the repository and the
            // item's sub-sport id.
            val betInfo = toBetInfo(
                simpleBetZip,
                coefTypeDataSource.repository
                    .getCoefViewType(),
                item.subSportId
            )
            if (editCouponCheck.isActive()) {
                val pathInfo = eventInfo.mainGameId
                // A non-zero mainGameId marks a sub-game, which is logged together with its main
                // game id; zero uses the plain bet click log.
                if (pathInfo != 0L) {
                    analytics.logSubGameBetClick(eventInfo.gameId, simpleBetZip.getBetTypeId(), eventInfo.mainGameId)
                } else {
                    analytics.logBetClick(eventInfo.gameId, simpleBetZip.getBetTypeId())
                }
                // The tracker gets mainGameId in both cases, with the fixed source label GameCard.
                analyticsTracker.trackBetClick(
                    eventInfo.gameId,
                    simpleBetZip.getBetTypeId(),
                    eventInfo.mainGameId,
                    "GameCard"
                )
                val result = editCouponState.getState()
                val check = editCouponCheck2.contains(toEditCouponBetInfo(betInfo))
                // The checks run in order. A bet already in the edit coupon comes before a
                // sub-game clash, and that comes before the blocked and unsupported states. Only
                // when none of them match is the edit cancelled with this bet.
                when {
                    check -> {
                        events.send(BetAlreadyInEditCouponEvent)
                    }

                    // When isSubGameAdded reports this sub-game id, a ReplaceSubGameEvent carries
                    // the game and bet so a replace can be decided.
                    subGameCheck.isSubGameAdded(requestClickBetInfo.subGameId) -> events.send(
                        ReplaceSubGameEvent(
                            requestClickBetInfo,
                            betInfo
                        )
                    )

                    result is EditCouponBlocked -> events.send(EditCouponBlockedEvent)
                    result is UnsupportedCouponType -> {
                        // Any exception while looking up the label becomes an empty string, so
                        // ChangeCouponTypeEvent is still sent.
                        val couponText = runCatching {
                            // Unknown coupon types fall back to resource id 0
                            val resId = when (result.couponType) {
                                CouponTypeModel.EXPRESS -> R.string.express
                                CouponTypeModel.CEPOCHKA -> R.string.chain
                                CouponTypeModel.LUCKY -> R.string.lucky
                                CouponTypeModel.PATENT -> R.string.patent
                                CouponTypeModel.SYSTEM -> R.string.system
                                else -> 0
                            }
                            stringProvider.getString(resId)
                        }.getOrElse {
                            return@getOrElse ""
                        }
                        // The numeric type id is derived from the same couponType that picked the
                        // label.
                        val couponType = CouponTypeModel.toCouponTypeId(result.couponType)
                        events.send(ChangeCouponTypeEvent(couponText, couponType, requestClickBetInfo, betInfo))
                    }

                    else -> {
                        cancelEditCoupon(
                            requestClickBetInfo,
                            betInfo,
                            false
                        )
                    }
                }
            } else {
                // Outside edit mode, the autoAddEventsToCoupon flag from remote config chooses the
                // path.
                val isAutomaticallyAddEventsInCoupon =
                    remoteConfigUseCase.getConfig().betSettings.autoAddEventsToCoupon
                if (isAutomaticallyAddEventsInCoupon) {
                    // The item goes to onBetClickSimpleTap as a SimpleTap instead of a
                    // MakeBetEvent being sent.
                    onBetClickSimpleTap(item, ClickType.SimpleTap)
                } else {
                    events.send(MakeBetEvent(requestClickBetInfo, betInfo))
                }
            }
        }

        is GroupBetContent -> {}
        is EmptyBetContent -> {}
    }
}
