/*
 * Sends menu game clicks to two loggers. MenuGamesAnalytics logs a game_opened event with the
 * preceding screen's value and the game id. MenuFatmanLogger logs a click event that holds one
 * screen value item. In each class the other methods only forward to the first one with the same
 * arguments.
 */
package org.galtalin.main_menu.impl.data

import org.galtalin.analytics.domain.scope.games.OneXGamePrecedingScreenType
import org.galtalin.client1.features.main.AnalyticsAction
import org.galtalin.fatmananalytics.api.domain.models.FatmanScreenType
import org.galtalin.fatmananalytics.impl.logger.FatmanLoggerImpl
import logitems.ScreenValueLogItem

/** Logs a game opened from the menu to analytics. */
class MenuGamesAnalytics(private val analytics: AnalyticsAction) {
    fun trackGameOpened(gameId: Long, screenType: OneXGamePrecedingScreenType) =
        analytics.logEvent("game_opened", screenType.value, gameId.toString())

    fun logGameClick(gameId: Long, screenType: OneXGamePrecedingScreenType) = trackGameOpened(gameId, screenType)

    fun track(gameId: Long, screenType: OneXGamePrecedingScreenType) = trackGameOpened(gameId, screenType)
}

/** Logs a game click to the fatman log, from the screen that was shown. */
class MenuFatmanLogger(private val logger: FatmanLoggerImpl) {
    /**
     * The item joins the screen type value and the game id with a colon, so for game 7 the text
     * ends in :7.
     */
    fun trackGameClick(screenName: String, gameId: Int, screenType: FatmanScreenType) =
        logger.log(screenName, GAME_CLICK_EVENT, setOf(ScreenValueLogItem("${screenType.value}:$gameId")))

    fun logGameClick(screenName: String, gameId: Int, screenType: FatmanScreenType) = trackGameClick(screenName, gameId, screenType)

    fun send(screenName: String, gameId: Int, screenType: FatmanScreenType) = trackGameClick(screenName, gameId, screenType)

    fun start(screenSimpleName: String, precedingScreenGameId: Int, precedingScreenType: FatmanScreenType) =
        trackGameClick(screenSimpleName, precedingScreenGameId, precedingScreenType)

    companion object {
        // Event id sent with every fatman click.
        const val GAME_CLICK_EVENT = 3040L
    }
}
