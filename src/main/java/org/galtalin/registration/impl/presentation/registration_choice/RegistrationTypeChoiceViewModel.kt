/*
 * Holds the offered registration types and the user's pick. The types load once, from a coroutine
 * started in init and cancelled with the view model. `select` changes only `selected` and keeps
 * the loaded list.
 */
package org.galtalin.registration.impl.presentation.registration_choice

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.galtalin.core.navigation.authorization.model.registration.RegistrationType
import org.galtalin.registration.impl.domain.models.RegistrationFieldType
import org.galtalin.registration.impl.domain.usecases.RegistrationTypesUseCase

/**
 * `selected` stays null until a pick, and the list stays empty until loading fills it.
 */
data class RegistrationTypeChoiceState(val selected: RegistrationType? = null, val registrationTypes: List<RegistrationType> = emptyList())

class RegistrationTypeChoiceViewModel(
    val registrationTypesUseCase: RegistrationTypesUseCase,
    val stateHolder: StateHolder,
) : ViewModel() {
    class Settings(val enabled: Set<RegistrationFieldType>)
    class StateHolder(val settings: Settings)

    val state = MutableStateFlow(RegistrationTypeChoiceState())

    init {
        viewModelScope.launch { loadRegistrationTypes() }
    }

    /**
     * `update` reapplies the copy to the latest value, so a list written by the load at the same
     * time is kept.
     */
    fun select(type: RegistrationType) = state.update { it.copy(selected = type) }
}
