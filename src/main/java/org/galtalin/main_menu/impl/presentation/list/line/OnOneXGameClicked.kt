/*
 * Handles a tap on a game collection item. The game id is reported to two analytics trackers,
 * passed to favoritesHolder, and then used to build a game-screen command. That command is queued
 * in a batch made from the router, and each queued entry is handed to the batch's executor.
 */
package org.galtalin.main_menu.impl.presentation.list.line

import gamecollection.GameCollectionItemModel
import org.galtalin.aggregator.game.impl.gameslist.presentation.GamesListPresentationUtils
import org.galtalin.analytics.domain.scope.games.OneXGamePrecedingScreenType
import org.galtalin.fatmananalytics.api.domain.models.FatmanScreenType

internal suspend fun ListLineItemsViewModel.onOneXGameClicked(gameCollectionItemModel: GameCollectionItemModel) {
    val gameId = gameCollectionItemModel.id
    // Both trackers get the same game id, tagged as coming from the menu games screen.
    oneXGameAnalytics.trackGameOpened(gameId, OneXGamePrecedingScreenType.MenuOneXGames)
    fatmanLogger.trackGameClick(
        "ListLineItemsFragment",
        gameId.toInt(),
        FatmanScreenType.MENU_ONE_XGAMES
    )

    favoritesHolder(gameId)

    val batch = GamesListPresentationUtils.createCommandBatch(router, router)
    batch.add(
        messageProvider.createGameScreen(
            gameId,
            requestKey = "ListLineItemsViewModel.GAMES_TECH_WORKS_REQUEST_KEY"
        )
    )
    // Hand every queued command over to the executor
    for (entry in batch.commands) {
        batch.executor.execute(entry.target, entry.payload)
    }
}
