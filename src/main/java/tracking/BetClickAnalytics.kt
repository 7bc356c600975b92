package tracking

import org.galtalin.client1.features.main.AnalyticsAction

/** The bet-click events of the game cards, as the analytics SDK takes them. */
class GameCardAnalytics(private val tracker: AnalyticsAction) {
    fun logBetClick(gameId: Long, betTypeId: Long) = tracker.logEvent("bet_click", "game_$gameId", betTypeId.toString())

    fun logSubGameBetClick(gameId: Long, betTypeId: Long, mainGameId: Long) =
        tracker.logEvent("sub_game_bet_click", "game_$gameId", "$mainGameId:$betTypeId")

    fun logFavoriteClick(gameId: Long, subGameId: Long, isInsert: Boolean, isLive: Boolean) =
        tracker.logEvent(if (isInsert) "favorite_add" else "favorite_remove", "game_$gameId", "$subGameId:${if (isLive) "live" else "line"}")
}

/** The bet clicks of the in-house event log. */
class BetClickAnalyticsImpl(private val log: (screen: String, eventId: Long, param: String) -> Unit) {
    fun trackBetClick(gameId: Long, betTypeId: Long, mainGameId: Long, source: String) = log(source, 3110L, "$gameId:$betTypeId:$mainGameId")
}

class AccountSettingsAnalytics(val tracker: AnalyticsAction)
