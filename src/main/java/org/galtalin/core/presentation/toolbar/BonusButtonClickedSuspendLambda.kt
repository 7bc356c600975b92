package org.galtalin.core.presentation.toolbar

import org.galtalin.aggregator.game.impl.gameslist.presentation.GamesListPresentationUtils

import screens.BonusesScreen

// Queues the bonuses screen of the current game and runs the pending navigation commands.
internal suspend fun OnexGamesToolbarViewModel.bonusButtonClicked() {
    val navigation = GamesListPresentationUtils.createNavigation(router, router)
    navigation.navigateTo(BonusesScreen(gameInfo.type))
    // Queued commands run in order, each with the arguments stored alongside it.
    for (pending in navigation.pendingCommands) {
        navigation.executor.execute(pending.command, pending.args)
    }
}
