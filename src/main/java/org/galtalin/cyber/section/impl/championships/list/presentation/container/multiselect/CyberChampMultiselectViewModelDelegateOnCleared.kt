/*
 * On clearing, it does exactly what the cancel handler does: emit close, empty the selection and
 * set the enabled flag false.
 */
package org.galtalin.cyber.section.impl.championships.list.presentation.container.multiselect


internal suspend fun CyberChampMultiselectViewModelDelegate.onCleared() {
    this.multiselectAction.emit(CloseMultiselectAction)
    this.selectionStorage.clear()
    this.disableMultiselectUseCase.repository.dataSource.enabledState.value = false
}
