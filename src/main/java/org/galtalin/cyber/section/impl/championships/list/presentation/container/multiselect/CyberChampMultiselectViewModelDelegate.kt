/*
 * Holds the championship multiselect state for the list screen. selection pairs the selected ids
 * with an on flag and is written only through SelectionCollector. enable switches the flag in the
 * multiselect data source.
 */
package org.galtalin.cyber.section.impl.championships.list.presentation.container.multiselect

import champsmodel.SelectedChampModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import multiselectdata.DisableMultiselectUseCase
import multiselectdata.MultiselectStreamUseCase
import multiselectdata.SelectedChampsStorage

data object CloseMultiselectAction

class CyberChampMultiselectViewModelDelegate(
    val selectionStorage: SelectedChampsStorage,
    val multiselectStreamUseCase: MultiselectStreamUseCase,
    val disableMultiselectUseCase: DisableMultiselectUseCase,
) {
    /**
     * A buffer of one lets a single close action be emitted without suspending while a collector
     * is busy.
     */
    val multiselectAction = MutableSharedFlow<CloseMultiselectAction>(extraBufferCapacity = 1)
    val selectedChamps: Flow<List<SelectedChampModel>> get() = selectionStorage.champs
    /**
     * Starts with no ids and multiselect off.
     */
    val selection = MutableStateFlow(LongArray(0) to false)

    fun enable() {
        multiselectStreamUseCase.repository.dataSource.enabledState.value = true
    }
}

class SelectionCollector(private val delegate: CyberChampMultiselectViewModelDelegate) : FlowCollector<Pair<LongArray, Boolean>> {
    override suspend fun emit(value: Pair<LongArray, Boolean>) {
        delegate.selection.value = value
    }
}
