package org.galtalin.cyber.section.impl.championships.list.presentation.container.multiselect

import multiselectdata.MultiselectRepositoryImpl

/**
 * Emits close first, then empties the selection and sets the enabled state to false.
 */
internal suspend fun CyberChampMultiselectViewModelDelegate.onCanceledClick() {
    this.multiselectAction.emit(CloseMultiselectAction)
    this.selectionStorage.clear()
    (this.disableMultiselectUseCase.repository as MultiselectRepositoryImpl).dataSource.enabledState.value = false
}
