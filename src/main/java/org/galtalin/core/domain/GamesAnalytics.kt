package org.galtalin.core.domain

import org.galtalin.analytics.domain.scope.games.OneXGamePrecedingScreenType

/** The analytics events of the game screens, handed to the app's analytics [log]. */
class GameAnalytics(private val log: (event: String, key: String, value: String) -> Unit) {
    fun trackGameOpened(gameId: Long, precedingScreenType: OneXGamePrecedingScreenType) =
        log("game_opened", precedingScreenType.value, gameId.toString())
}

/** The game screens' events for the fatman log: the screen, the game and the service. */
class FatmanAnalytics(private val log: (screenName: String, event: Long, param: String) -> Unit) {
    fun track(gameId: Int, actionName: String, serviceType: String) = log(actionName, gameId.toLong(), serviceType)
}
