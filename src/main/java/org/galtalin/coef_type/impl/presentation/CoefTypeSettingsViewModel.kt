/*
 * Rebuilds the list of coefficient types once at start and again each time the repository reports
 * a change. Each build reads the current type, formats SAMPLE_COEF in every type, marks the
 * current one, and passes the items to getSettingsCoefTypeUiState to set state.
 */
package org.galtalin.coef_type.impl.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import coeftype.CoefTypeSettingsItem
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import org.galtalin.coef_type.api.domain.models.EnCoefView
import org.galtalin.coef_type.impl.data.CoefViewPrefsRepositoryImpl
import org.galtalin.coef_type.impl.data.getCoefViewChangeEventStream
import org.galtalin.coef_type.impl.data.getCoefViewTypeStream
import resources.R
import settingsmodels.SettingsStateModel

/** The coefficient type settings: each type with a sample coefficient; the chosen one is marked. */
class CoefTypeSettingsViewModel(private val repository: CoefViewPrefsRepositoryImpl, private val types: List<EnCoefView>) : ViewModel() {
    /**
     * Stays EmptyState until the first build finishes.
     */
    val state = MutableStateFlow<UiState>(EmptyState(R.string.coef_type_empty))

    init {
        viewModelScope.launch {
            // onStart emits once, so the first list is built without waiting for a change event.
            repository.getCoefViewChangeEventStream().onStart { emit(Unit) }.collect {
                val current = repository.getCoefViewTypeStream().first()
                // With 2.5 the rows read DEC 2.50, ENG 3/2 and AMERICAN +150.
                val items = types.map { CoefTypeSettingsItem(it, "${it.name} ${it.format(SAMPLE_COEF)}", it == current) }
                state.value = getSettingsCoefTypeUiState(SettingsStateModel(items, R.string.coef_type_empty))
            }
        }
    }

    fun onTypeClick(item: CoefTypeSettingsItem) = repository.setCoefView(item.coefView)

    private companion object {
        const val SAMPLE_COEF = 2.5
    }
}
