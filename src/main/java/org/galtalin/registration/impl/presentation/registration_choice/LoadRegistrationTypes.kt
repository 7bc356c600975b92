/*
 * Loads the registration types allowed by the stored enabled-field settings and puts them into the
 * choice screen state.
 */
package org.galtalin.registration.impl.presentation.registration_choice

import kotlinx.coroutines.flow.update

internal suspend fun RegistrationTypeChoiceViewModel.loadRegistrationTypes() {
    val registrationTypes = registrationTypesUseCase.getRegistrationTypes(
        enabledFieldTypes = stateHolder.settings.enabled,
    )
    // The selection is carried over from the state this update is applied to.
    state.update { prevState ->
        RegistrationTypeChoiceState(
            selected = prevState.selected,
            registrationTypes = registrationTypes,
        )
    }
}
