/*
 * Turns page indices from a flow into page-change actions for one of two limits screens. Screen 3
 * reads the NE state and sends its ChangePage; any other value uses the Kenya state and action.
 * Nothing is sent when the page is already selected, so a repeated index causes no action.
 */
package org.galtalin.limits_africa.impl.presentation.limits_main_screen

import androidx.compose.runtime.State
import gj3.LimitsKenyaAction
import gj3.LimitsKenyaUiState
import kotlinx.coroutines.flow.FlowCollector
import limitsmodel.LimitsNEActionModel
import limitsmodel.LimitsNEUiModel

typealias LimitsScreenCollector = PageChangedCollector

class PageChangedCollector(private val uiState: State<*>, private val onAction: (Nothing) -> Unit, private val screen: Int) : FlowCollector<Int> {
    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: Int) {
        val (selected, action) = when (screen) {
            3 -> (uiState.value as LimitsNEUiModel).selectedPage to LimitsNEActionModel.ChangePage(value)
            else -> (uiState.value as LimitsKenyaUiState).selectedPage to LimitsKenyaAction.ChangePage(value)
        }
        if (selected != value) (onAction as (Any) -> Unit)(action)
    }
}
