/*
 * Opens a game from the x-games list according to its type. Native games navigate straight to
 * their game screen with TECH_WORKS_KEY. Web games are passed to the categories delegate along
 * with the result of the fullScreen callback for that game id.
 */
package org.galtalin.games_list.features.games.delegate.udf

import kotlinx.coroutines.launch
import org.galtalin.games_section.feature.game_categories.impl.presentation.delegates.udf.OneXGameCategoriesDelegateImpl
import org.galtalin.games_section.feature.game_categories.impl.presentation.delegates.udf.onWebGameClicked
import org.galtalin.main_menu.impl.presentation.common.OneXGameScreen
import org.galtalin.onexuser.domain.entity.onexgame.configs.OneXGamesTypeCommon
import providers.CoroutineContextProvider
import providers.CoroutineContextProviderHolder

/** The x-games list's cards: a native game opens its screen, a web game goes through the categories delegate. */
class OneXGameDelegateImpl(
    val contextProvider: CoroutineContextProviderHolder,
    private val categories: OneXGameCategoriesDelegateImpl,
    private val fullScreen: (Long) -> Boolean,
) {
    var gameClicked = false

    fun launchGame(provider: CoroutineContextProvider, type: OneXGamesTypeCommon, gameId: Long) {
        // In the web branch, fullScreen(gameId) is evaluated inside the launched block when the
        // coroutine runs, not at the moment launchGame is called.
        when (type) {
            is OneXGamesTypeCommon.OneXGamesTypeNative -> provider.getScope().navigateTo(OneXGameScreen(gameId, TECH_WORKS_KEY))
            is OneXGamesTypeCommon.OneXGamesTypeWeb -> provider.scope.launch { categories.onWebGameClicked(type, fullScreen(gameId)) }
        }
    }

    private companion object {
        const val TECH_WORKS_KEY = "OneXGamesList.TECH_WORKS"
    }
}
