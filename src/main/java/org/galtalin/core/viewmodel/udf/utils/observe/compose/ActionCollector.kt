package org.galtalin.core.viewmodel.udf.utils.observe.compose

import kotlinx.coroutines.flow.FlowCollector

/** Collects a screen's flow of actions into [onAction]; [index] names the screen's collector. */
class ActionCollector<A>(
    val index: Int,
    private val onAction: (A) -> Unit,
) : FlowCollector<A> {
    override suspend fun emit(value: A) = onAction(value)
}
