/*
 * Reacts to a theme change only by calling refreshList, with no other state update.
 */
package org.galtalin.aggregator.impl.brands.presentation.viewmodels

internal fun BrandsListViewModel.subscribeToThemeChanges() {
    refreshList()
}
