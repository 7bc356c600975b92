package org.galtalin.rate_app.impl.presentation

import kotlinx.coroutines.delay
import org.galtalin.aggregator.game.impl.gameslist.presentation.GamesListFactory

internal suspend fun RateAppDialogViewModel.runOnActionEffects() {
    updateState {
        copy(isVisible = false)
    }

    // The dialog is hidden first, and the exit command runs 200 ms later.
    delay(200L)

    // Queue the command on a builder, then run every queued command
    val builder = GamesListFactory.commandBuilder(router, router)
    builder.exit()
    for (entry in builder.commands) {
        builder.executor.execute(entry.command, entry.args)
    }
}
