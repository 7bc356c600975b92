/*
 * In-memory state for championship multiselect: a flag for whether multiselect is on, and the list
 * of selected championships.
 */
package multiselectdata

import champsmodel.SelectedChampModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

class MultiselectDataSource {
    val enabledState = MutableStateFlow(false)
}

class MultiselectRepositoryImpl(val dataSource: MultiselectDataSource)

class MultiselectStreamUseCase(val repository: MultiselectRepositoryImpl)

class DisableMultiselectUseCase(val repository: MultiselectRepositoryImpl)

class SelectedChampsStorage {
    val champs = MutableStateFlow<List<SelectedChampModel>>(emptyList())

    /**
     * update applies the change atomically. An id already present is removed; otherwise a new
     * entry is appended, so toggling a missing id twice leaves the list as it was.
     */
    fun toggle(id: Long) = champs.update { list -> list.firstOrNull { it.id == id }?.let { list - it } ?: (list + SelectedChampModel(id)) }

    fun clear() {
        champs.value = emptyList()
    }
}
