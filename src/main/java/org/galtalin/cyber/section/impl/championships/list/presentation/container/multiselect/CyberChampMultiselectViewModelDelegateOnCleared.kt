package org.galtalin.cyber.section.impl.championships.list.presentation.container.multiselect

import multiselectdata.MultiselectRepositoryImpl

/**
 * Same teardown as cancel: emit close, empty the selection, set enabled state false.
 */
internal suspend fun CyberChampMultiselectViewModelDelegate.onCleared() {
    this.multiselectAction.emit(CloseMultiselectAction)
    this.selectionStorage.clear()
    (this.disableMultiselectUseCase.repository as MultiselectRepositoryImpl).dataSource.enabledState.value = false
}
