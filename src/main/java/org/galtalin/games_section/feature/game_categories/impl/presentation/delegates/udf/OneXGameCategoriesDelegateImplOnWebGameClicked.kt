/*
 * Handles a click on a web game. If the games list is empty it only sends a category event.
 * Otherwise it builds a game result from the game's id and settings, wraps that result in an error
 * or success callback, and dispatches the collected actions on the provider's scope.
 */
package org.galtalin.games_section.feature.game_categories.impl.presentation.delegates.udf

import kw.createActionList
import org.galtalin.games_section.impl.usecases.GamesListUseCase
import org.galtalin.onexuser.domain.entity.onexgame.configs.OneXGamesTypeCommon
import org.galtalin.onexuser.domain.entity.onexgame.configs.getGameId
import p41.ActionEntry
import q41.ErrorCallback
import q41.GameEventType
import q41.SuccessCallback
import r41.ErrorResult
import uk7.create
import xd3.GameCategoryEvent

internal suspend fun OneXGameCategoriesDelegateImpl.onWebGameClicked(oneXGamesTypeWeb: OneXGamesTypeCommon.OneXGamesTypeWeb, fullScreenEnable: Boolean) {
    // The current number of games picks the branch: zero sends the event and starts no game.
    val gamesCount = (gamesProvider as GamesListUseCase).getGames().count()
    if (gamesCount == 0) {
        sendEvent(GameCategoryEvent)
    } else {
        val gameId = getGameId(oneXGamesTypeWeb)
        val scope = coroutineContextProvider.getScope()
        val actions = createActionList(scope)
        val gameResult = create(gameSettings, gameId, null, fullScreenEnable, 6)
        // An ErrorResult becomes an ErrorCallback, and any other result becomes a SuccessCallback.
        val callback = when (gameResult) {
            is ErrorResult -> ErrorCallback(gameResult)
            else -> SuccessCallback(gameResult)
        }
        actions.add(ActionEntry(GameEventType, callback))
        // Hand every collected action over to the scope
        for (entry in actions) {
            // Entries are dispatched in the list's iteration order.
            scope.dispatch(entry.type, entry.callback)
        }
    }
}
