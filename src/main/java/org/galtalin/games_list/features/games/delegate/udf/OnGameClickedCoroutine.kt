/*
 * Marks the delegate as clicked, then launches the game only if fetching a context provider yields
 * non-null.
 */
package org.galtalin.games_list.features.games.delegate.udf

import org.galtalin.onexuser.domain.entity.onexgame.configs.OneXGamesTypeCommon
import providers.CoroutineContextProvider

internal suspend fun OneXGameDelegateImpl.onGameClicked(
    type: OneXGamesTypeCommon,
    gameId: Long
): CoroutineContextProvider? {
    gameClicked = true
    val contextProvider = contextProvider.fetch()
    if (contextProvider != null) {
        launchGame(contextProvider, type, gameId)
    }
    // Callers get null when no launch happened.
    return contextProvider
}
