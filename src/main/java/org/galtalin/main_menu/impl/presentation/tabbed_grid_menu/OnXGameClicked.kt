/*
 * Handles a tap on a game card in the menu. It logs the click to two analytics loggers, records
 * the game as recent, then builds and runs navigation commands to the game screen. Navigation
 * comes last, after logging and the recent-games update.
 */
package org.galtalin.main_menu.impl.presentation.tabbed_grid_menu

import androidx.core.view.JavaClasses
import gamecollection.GameCollectionItemModel
import nn.d_2
import org.galtalin.aggregator.game.impl.gameslist.presentation.createCommandBuilder
import org.galtalin.analytics.domain.scope.games.OneXGamePrecedingScreenType
import org.galtalin.fatmananalytics.api.domain.models.FatmanScreenType

internal suspend fun TabbedGridCardItemsViewModel.onXGameClicked(
    fragment: d_2,
    gameCollectionItemModel: GameCollectionItemModel
) {
    // The simple class name of what JavaClasses.classOf returns for the fragment becomes the screen name in the
    // Fatman log.
    val screenName = JavaClasses.classOf(fragment).simpleName

    oneXGamesAnalytics.logGameClick(gameCollectionItemModel.gameId, OneXGamePrecedingScreenType.MenuOneXGames)

    // The Fatman logger takes gameId converted with toInt, while the other calls take it
    // unchanged.
    fatmanGamesLogger.logGameClick(
        screenName = screenName,
        gameId = gameCollectionItemModel.gameId.toInt(),
        screenType = FatmanScreenType.MENU_ONE_XGAMES
    )

    addRecentGameUseCase.addGame(gameCollectionItemModel.gameId)

    val commandBuilder = createCommandBuilder(router, router)
    commandBuilder.navigateTo(
        gameScreenFactory.oneXGameScreen(
            gameCollectionItemModel.gameId,
            requestKey = "TabbedGridCardItemsViewModel.GAMES_TECH_WORKS_REQUEST_KEY"
        )
    )
    // Runs the navigation commands collected by the builder.
    for (command in commandBuilder.commands) {
        // Each collected command's action and payload go to the builder's executor, the same loop
        // as in onAuthenticatorClicked.
        commandBuilder.executor.execute(command.action, command.payload)
    }
}
