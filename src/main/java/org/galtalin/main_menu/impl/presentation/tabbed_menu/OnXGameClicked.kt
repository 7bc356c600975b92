/*
 * Handles a tap on a game in the menu's game collection. The game is looked up among those the use
 * case returns and is ignored if it is absent or under maintenance. Otherwise, analytics and the
 * logger record the preceding screen, and a request entry keyed by the game id is dispatched
 * through a batch built from the router.
 */
package org.galtalin.main_menu.impl.presentation.tabbed_menu

import androidx.core.view.JavaClasses
import eh7.GameCollectionItemModel
import nn.FragmentReference
import org.galtalin.aggregator.game.impl.gameslist.presentation.GamesListPresentationUtils
import org.galtalin.analytics.domain.scope.games.OneXGamePrecedingScreenType
import org.galtalin.fatmananalytics.api.domain.models.FatmanScreenType
import p41.ActionBatch

internal suspend fun TabbedLineItemsViewModel.onXGameClicked(
    screen: FragmentReference,
    xGameModel: GameCollectionItemModel,
) {
    // Matching is by id only, so with duplicate ids the first match wins.
    val game = getXGamesUseCase().firstOrNull { it.id == xGameModel.id }
    if (game == null || game.underMaintenance) return
    val screenName = JavaClasses.classOf(screen).simpleName
    val id = xGameModel.id
    analytics.track(id, OneXGamePrecedingScreenType.MenuOneXGames)
    // toInt() keeps only the low 32 bits, so a Long id outside the Int range is logged as a
    // different number.
    fatmanLogger.start(
        screenSimpleName = screenName,
        precedingScreenGameId = id.toInt(),
        precedingScreenType = FatmanScreenType.MENU_ONE_XGAMES
    )
    favoritesUseCaseHolder.setScreenType(id)

    val actionBatch = GamesListPresentationUtils.createActionBatch(
        dispatcherProvider = router,
        appScreensProvider = router,
    )

    addTechWorksEntry(actionBatch, id)

    actionBatch.executeWithLatency()
}

private fun TabbedLineItemsViewModel.addTechWorksEntry(
    actionBatch: ActionBatch,
    gameId: Long,
) {
    actionBatch.add(
        requestManager.create(
            gameId = gameId,
            requestKey = "TabbedLineItemsViewModel.GAMES_TECH_WORKS_REQUEST_KEY",
        ),
    )
}

// Hands every queued entry of the batch to its target.
private fun ActionBatch.executeWithLatency() {
    entries.forEach { entry ->
        target.dispatch(entry.key, entry.value)
    }
}
