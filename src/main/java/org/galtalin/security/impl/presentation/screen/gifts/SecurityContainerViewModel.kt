/*
 * Keeps the screen style fixed at construction and a state flow whose style starts empty. Creation
 * launches InitRemoteConfig once in viewModelScope with this view model.
 */
package org.galtalin.security.impl.presentation.screen.gifts

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import org.galtalin.remoteconfig.domain.models.SettingsModel

class SecurityContainerConfig(val remoteConfig: SettingsModel)

class SecurityContainerViewModel(val remoteConfigUseCase: () -> SecurityContainerConfig, val screenStyle: String) : ViewModel() {
    data class State(val style: String = "")

    class StateStore {
        val b = MutableStateFlow(State())
    }

    val stateStore = StateStore()

    init {
        viewModelScope.launch { InitRemoteConfig(this@SecurityContainerViewModel)() }
    }
}
