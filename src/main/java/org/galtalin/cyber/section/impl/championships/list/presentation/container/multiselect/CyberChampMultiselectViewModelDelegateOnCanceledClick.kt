/*
 * When multiselect is cancelled, it emits the close action, empties the stored selection, then
 * switches the enabled flag off.
 */
package org.galtalin.cyber.section.impl.championships.list.presentation.container.multiselect


internal suspend fun CyberChampMultiselectViewModelDelegate.onCanceledClick() {
    this.multiselectAction.emit(CloseMultiselectAction)
    this.selectionStorage.clear()
    this.disableMultiselectUseCase.repository.dataSource.enabledState.value = false
}
