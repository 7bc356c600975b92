/*
 * Events a betting card sends to its screen: coupon results with the click type, edit-coupon
 * outcomes, coupon type changes, placing a bet, and favorite updates or limits.
 */
package cardevents

import couponresult.CouponResult
import org.galtalin.betting.core.coupon.models.SingleBetGame
import org.galtalin.betting.core.zip.model.bet.BetInfo
import org.galtalin.coupon.api.presentation.ClickType

/**
 * Sealed, so a when over CardEvent must cover every case or add an else branch.
 */
sealed interface CardEvent

data class CouponResultEvent(val result: CouponResult, val clickType: ClickType) : CardEvent

data class EventAddedToEditCouponEvent(val resetToExpress: Boolean) : CardEvent

/**
 * Data objects carry no payload, and there is only one instance of each.
 */
data object BetAlreadyInEditCouponEvent : CardEvent

data class ReplaceSubGameEvent(val game: SingleBetGame, val betInfo: BetInfo) : CardEvent

data object EditCouponBlockedEvent : CardEvent

data class ChangeCouponTypeEvent(val text: String, val couponTypeId: Int, val game: SingleBetGame, val betInfo: BetInfo) : CardEvent

data class MakeBetEvent(val game: SingleBetGame, val betInfo: BetInfo) : CardEvent

data object FavoritesLimitEvent : CardEvent

data class FavoriteChangedEvent(val gameId: Long, val subGameId: Long, val isLive: Boolean, val isInsert: Boolean) : CardEvent
