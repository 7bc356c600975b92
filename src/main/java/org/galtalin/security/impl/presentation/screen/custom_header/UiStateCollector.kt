/*
 * Flow-collection hook that does not use the given collector and only asks the view model to
 * refresh.
 */
package org.galtalin.security.impl.presentation.screen.custom_header

import kotlinx.coroutines.flow.FlowCollector

internal class UiStateCollector(
    private val viewModel: SecurityCustomHeaderViewModel,
) {

    suspend operator fun invoke(flowCollector: FlowCollector<SecurityCustomHeaderContainerState>) {
        viewModel.refresh()
    }
}
