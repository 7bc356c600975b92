/*
 * Start-up step around the registration fields use case; execute runs runRegistrationFields
 * without the given scope.
 */
package org.galtalin.app_start.impl.presentation.command.other

import kotlinx.coroutines.CoroutineScope
import org.galtalin.app_start.impl.presentation.command.BaseCommand
import org.galtalin.registration.impl.domain.usecases.RegistrationFieldsUseCase

class RegistrationFieldsCommand(val registrationFieldsUseCase: RegistrationFieldsUseCase) : BaseCommand() {
    override suspend fun execute(coroutineScope: CoroutineScope) = runRegistrationFields()
}
