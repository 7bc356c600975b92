/*
 * Watches the selected champs together with the enabled flag and passes every combined pair to a
 * SelectionCollector bound to this delegate.
 */
package org.galtalin.cyber.section.impl.championships.list.presentation.container.multiselect


internal suspend fun CyberChampMultiselectViewModelDelegate.onInit() {
    kotlinx.coroutines.flow.combine(this.selectedChamps, this.multiselectStreamUseCase.repository.dataSource.enabledState, ::combineSelectedIds).collect(SelectionCollector(delegate =  this))
}
