/*
 * Loads events via the use case, then publishes COMPLETED only if loading does not throw.
 */
package org.galtalin.app_start.impl.presentation.command.sport_dictionary

import org.galtalin.app_start.impl.presentation.command.CommandState

internal suspend fun EventsCommand.runEvents() {
    eventsUseCase.loadEvents()
    commandState.publish(CommandState.COMPLETED)
}
