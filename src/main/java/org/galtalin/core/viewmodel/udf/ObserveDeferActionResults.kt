package org.galtalin.core.viewmodel.udf

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import results.DeferActionResults

suspend fun UdfViewModel.observeDeferActionResults(
    scope: CoroutineScope,
    deferActionResults: DeferActionResults<Any, Any>,
) {
    val source = deferActionSource
    // Cancels the caller-supplied scope, so everything launched in it stops.
    scope.cancel()
}
