/*
 * Handles a tap on a game card by starting a favorites write and then opening the game by its
 * type. Native games open directly. Web games become a router action, dispatched together with the
 * actions already pending.
 */
package org.galtalin.games_section.feature.game_categories.impl.presentation.delegates

import androidx.lifecycle.viewModelScope
import kw.EventQueueUtils
import org.galtalin.onexuser.domain.entity.onexgame.configs.OneXGamesTypeCommon
import org.galtalin.ui_core.utils.launchSafely
import p41.ActionEntry
import q41.ActionKind
import q41.GameActionHandler
import sd3.GameModel

internal suspend fun OneXGameCategoryCardViewModelDelegateImpl.onGameClick(
    gameId: Long,
    gameModel: GameModel
) {
    // The favorites write is launched as its own coroutine on the default dispatcher, with
    // handleGameError as its error callback, and the game-type branch below follows without
    // awaiting it.
    viewModel().viewModelScope.launchSafely(
        errorCallback = { t -> this.handleGameError(t) },
        coroutineContext = dispatchers.defaultDispatcher
    ) {
        favoritesUseCase.add(gameId)
    }
    when (val gameType = gameModel.gameType) {
        is OneXGamesTypeCommon.OneXGamesTypeNative -> {
            openNativeGame(gameModel)
        }
        is OneXGamesTypeCommon.OneXGamesTypeWeb -> {
            val router = contextProviderHolder.get()
            // Queue the web game action and hand every pending action to the router.
            val actions = EventQueueUtils.pendingActions(router)
            actions.add(ActionEntry(ActionKind, GameActionHandler { onWebGameClicked(gameType) }))
            for (entry in actions) {
                router.dispatch(entry.kind, entry.action)
            }
        }
    }
}
