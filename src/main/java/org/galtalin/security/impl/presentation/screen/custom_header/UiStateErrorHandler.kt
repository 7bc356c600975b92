/*
 * Error hook for the header state flow: for any throwable, it calls release on the view model's
 * error state and emits nothing to the collector.
 */
package org.galtalin.security.impl.presentation.screen.custom_header

import kotlinx.coroutines.flow.FlowCollector
import org.galtalin.onexcore.utils.ext.release

internal class UiStateErrorHandler(
    private val viewModel: SecurityCustomHeaderViewModel,
) {
    suspend operator fun invoke(
        flowCollector: FlowCollector<SecurityCustomHeaderContainerState>,
        throwable: Throwable,
    ) {
        viewModel.errorState.release()
    }
}
