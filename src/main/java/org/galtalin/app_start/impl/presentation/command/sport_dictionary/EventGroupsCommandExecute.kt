/*
 * Loads event groups via the use case, and publishes COMPLETED only after loading returns
 * normally.
 */
package org.galtalin.app_start.impl.presentation.command.sport_dictionary

import org.galtalin.app_start.impl.presentation.command.CommandState

internal suspend fun EventGroupsCommand.runEventGroups() {
    eventGroupsUseCase.loadEventGroups()
    commandState.publish(CommandState.COMPLETED)
}
