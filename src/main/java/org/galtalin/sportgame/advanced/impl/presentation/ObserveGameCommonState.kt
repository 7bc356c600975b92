/*
 * Collects the view model's common-state flow into a ViewModelFlowCollector tagged 0, dropping
 * consecutive equal emissions.
 */
package org.galtalin.sportgame.advanced.impl.presentation

import kotlinx.coroutines.flow.distinctUntilChanged

class ObserveGameCommonState(private val viewModel: GameAdvancedViewModel) {

    suspend operator fun invoke() = viewModel.commonStateProvider().distinctUntilChanged().collect(ViewModelFlowCollector(viewModel, 0))

}
