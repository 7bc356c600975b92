package fn

import kotlinx.coroutines.flow.FlowCollector

/** Handles an error that ended a flow, as a `catch` operator does. */
fun interface AdapterDelegateCondition {
    suspend fun invoke(collector: FlowCollector<*>, throwable: Throwable)
}
