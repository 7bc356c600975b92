/*
 * Loads registration fields through the use case, then publishes COMPLETED only if loading returns
 * without throwing.
 */
package org.galtalin.app_start.impl.presentation.command.other

import org.galtalin.app_start.impl.presentation.command.CommandState

internal suspend fun RegistrationFieldsCommand.runRegistrationFields() {
    registrationFieldsUseCase.loadRegistrationFields()
    commandState.publish(CommandState.COMPLETED)
}
