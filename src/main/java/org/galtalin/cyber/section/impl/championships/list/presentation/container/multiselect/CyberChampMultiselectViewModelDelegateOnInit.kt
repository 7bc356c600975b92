package org.galtalin.cyber.section.impl.championships.list.presentation.container.multiselect

import multiselectdata.MultiselectRepositoryImpl

internal suspend fun CyberChampMultiselectViewModelDelegate.onInit() {
    // Emits again whenever the selection or the enabled state changes, after both have emitted
    // once.
    kotlinx.coroutines.flow.combine(this.selectedChamps, (this.multiselectStreamUseCase.repository as MultiselectRepositoryImpl).dataSource.enabledState, ::combineSelectedIds).collect(SelectionCollector(delegate =  this))
}
