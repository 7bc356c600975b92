/*
 * Opens a game from the list. It logs analytics, calls favoritesUseCase.toggle and resolves the
 * full-screen flag. It then registers the tech-works result listener and queues the navigation
 * result on the router before dispatching it.
 */
package org.galtalin.bonus_games.impl.core.presentation.games_list.viewmodels

import fragmentresult.fragmentResultListener
import navigation.ErrorCallback
import navigation.OpenScreenEvent
import navigation.SuccessCallback
import navigationqueue.NavigationEntry
import org.galtalin.onexuser.domain.entity.onexgame.configs.OneXGamesTypeCommon
import org.galtalin.onexuser.domain.entity.onexgame.configs.id
import routing.getQueue
import screens.ErrorResult

internal suspend fun BonusGamesViewModel.openGame(
    gameType: OneXGamesTypeCommon,
    screenName: String,
    gameName: String,
    sendBackResultKey: String,
    gameId: Long
) {
    gamesAnalytics.logGameOpened(gameType.id, "bonus_games")

    analytics.track(
        productId = gameType.id,
        screenName = screenName,
        source = "bonus_games"
    )

    favoritesUseCase.toggle(gameType.id)

    // The flag is taken from the shown list first, then from gpResultsRepository, and is false
    // when neither of them has the id.
    val fullScreenEnable = state.value.games.firstOrNull { it.card.id == gameId }?.fullScreenEnabled
        ?: gpResultsRepository.getGpResults().firstOrNull { it.id == gameId }?.fullScreenEnable
        ?: false

    val screen = gameScreenNavigator.openGame(
        id = gameType.id,
        gameType = gameType,
        gameName,
        fullScreenEnable = fullScreenEnable
    )

    // Replacing the listener keeps a single tech-works subscription across repeated opens.
    gameResultJob?.dispose()
    gameResultJob = router.fragmentResultListener(
        key = "GamesActionsFragmentResultModel.TECH_WORKS_GAME_SCREEN_RESULT_KEY",
        block = {
            onTechWorksGameResultReceived(it, sendBackResultKey)
        }
    )
    val callbacks = router.getQueue()
    // An ErrorResult is wrapped in ErrorCallback and any other screen in SuccessCallback, both
    // under OpenScreenEvent.
    when (screen) {
        is ErrorResult -> callbacks.add(NavigationEntry(OpenScreenEvent, ErrorCallback(screen)))
        else -> callbacks.add(NavigationEntry(OpenScreenEvent, SuccessCallback(screen)))
    }
    // Every entry in the returned queue is dispatched, not only the one just added.
    callbacks.forEach { router.dispatch(it.event, it.callback) }
}
