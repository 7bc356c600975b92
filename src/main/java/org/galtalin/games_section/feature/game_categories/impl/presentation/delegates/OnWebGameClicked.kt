/*
 * Decides how a tapped web game is opened, using the game's availability and enabled setting. When
 * the game is enabled and the test banner is not shown, it opens the game at once. Otherwise it
 * opens the game only if the games provider returns a non-empty list, and sends EmptyListMessage
 * on the IO dispatcher when the list is empty. Errors in the outer coroutine go to
 * OnWebGameClickedErrorHandler.
 */
package org.galtalin.games_section.feature.game_categories.impl.presentation.delegates

import kw.EventQueueUtils
import org.galtalin.onexuser.domain.entity.onexgame.configs.OneXGamesTypeCommon
import org.galtalin.onexuser.domain.entity.onexgame.configs.id
import org.galtalin.ui_core.utils.launchSafely
import p41.ActionEntry
import q41.ActionKind
import q41.NavigateAction
import q41.ShowDialogAction
import r41.DialogScreen
import ud3.EmptyListMessage

internal fun OneXGameCategoryCardViewModelDelegateImpl.onWebGameClicked(
    gameType: OneXGamesTypeCommon.OneXGamesTypeWeb
) {
    scope.launchSafely(errorCallback = OnWebGameClickedErrorHandler(this)) {
        val id = gameType.id()
        val isMobileGame = gameInfoUseCase.isGameAvailable(id)
        val enabled = gameSettingsUseCase.isEnabled(id)
        if (enabled && !showTestBannerToggled.isShown()) {
            handleMobileOrTestGame(gameId = id, isMobileGame = isMobileGame)
            return@launchSafely
        }
        val cachedGames = gamesProvider.getGames()
        if (cachedGames.isEmpty()) {
            scope.launchSafely(
                errorCallback = { error -> error.printStackTrace() },
                coroutineContext = dispatchers.ioDispatcher
            ) {
                messageSender.send(EmptyListMessage)
            }
        } else {
            // This opens the same screen as the early branch, so only the gate before it differs.
            handleMobileOrTestGame(gameId = gameType.id(), isMobileGame = isMobileGame)
        }
    }
}

// Opens the game screen, as a dialog when the screen is one, and flushes the pending router actions.
private fun OneXGameCategoryCardViewModelDelegateImpl.handleMobileOrTestGame(
    gameId: Long,
    isMobileGame: Boolean
) {
    val router = contextProviderHolder.get()
    // The pending actions are fetched before the game entry is appended, so the game screen is
    // dispatched last, after every queued action.
    val actions = EventQueueUtils.pendingActions(router)
    val screen = gameScreenFactory.create(gameId, null, isMobileGame)
    if (screen is DialogScreen) {
        actions.add(ActionEntry(ActionKind, ShowDialogAction(screen)))
    } else {
        actions.add(ActionEntry(ActionKind, NavigateAction(screen)))
    }
    for (entry in actions) {
        router.dispatch(entry.kind, entry.action)
    }
}
