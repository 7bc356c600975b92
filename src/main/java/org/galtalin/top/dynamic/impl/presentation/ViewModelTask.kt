package org.galtalin.top.dynamic.impl.presentation

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach

/** A retry of a cyber section after a failed load: [index] 1 retries the disciplines, 5 the championships. */
class ViewModelTask(private val viewModel: DynamicTopViewModel, private val index: Int) {
    suspend operator fun invoke() {
        delay(DynamicTopViewModel.RETRY_DELAY_MILLIS)
        when (index) {
            1 -> viewModel.getCyberDisciplinesScenario(false).onEach { viewModel.onCyberDisciplinesLoaded(it) }.collect()
            5 -> viewModel.getCyberChampsScenario(false).onEach { viewModel.onCyberChampsLoaded(it) }.collect()
        }
    }
}
