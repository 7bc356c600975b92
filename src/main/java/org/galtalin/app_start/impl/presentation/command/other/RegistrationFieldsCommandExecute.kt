package org.galtalin.app_start.impl.presentation.command.other

import org.galtalin.app_start.impl.presentation.command.CommandState
import org.galtalin.registration.impl.domain.usecases.RegistrationFieldsUseCase

internal suspend fun RegistrationFieldsCommand.runRegistrationFields() {
    (registrationFieldsUseCase as RegistrationFieldsUseCase).loadRegistrationFields()
    // COMPLETED is published only after loading returns; a thrown exception skips it.
    commandState.publish(CommandState.COMPLETED)
}
