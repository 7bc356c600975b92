package org.galtalin.core.viewmodel.udf

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import results.DeferActionResults

suspend fun UdfViewModel.observeDeferActionResults(
    scope: CoroutineScope,
    deferActionResults: DeferActionResults<Any, Any>,
) {
    val source = deferActionSource
    // While the caller's scope lives, each deferred action's result is added to the given results.
    scope.launch { source.collect { deferActionResults.results.add((it.action ?: return@collect) to it.result) } }
}
