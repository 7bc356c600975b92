/*
 * Loads sports via the use case, then publishes COMPLETED only if loading does not throw.
 */
package org.galtalin.app_start.impl.presentation.command.sport_dictionary

import org.galtalin.app_start.impl.presentation.command.CommandState

internal suspend fun SportsCommand.runSports() {
    sportsUseCase.loadSports()
    commandState.publish(CommandState.COMPLETED)
}
