/*
 * Logs a duel analytics event for the game, then opens the players duel screen built from the
 * current game's parameters.
 */
package org.galtalin.sportgame.action_menu.impl.presentation

import org.galtalin.playersduel.api.presentation.BuildPlayersDuelScreenInitParams

internal suspend fun ActionMenuViewModel.navigateToPlayersDuel() {
    // The event is recorded before the screen is built, so it is logged even if screen creation
    // throws.
    analytics.logEvent(gameParams.gameId, "duel")
    val sportId = gameParams.sportId
    val isLive = gameParams.isLive
    val gameId = gameParams.gameId
    val sportName = gameParams.sportName
    navigateTo(
        screenFactory.createScreen(
            BuildPlayersDuelScreenInitParams(
                isLive = isLive,
                sportName = sportName,
                sportId = sportId,
                gameId = gameId,
            ),
        ),
        false,
    )
}
