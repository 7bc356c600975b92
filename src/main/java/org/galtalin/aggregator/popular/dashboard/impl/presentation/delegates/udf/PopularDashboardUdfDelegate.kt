package org.galtalin.aggregator.popular.dashboard.impl.presentation.delegates.udf

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

/** The casino dashboard's action store: the actions dispatched to it, in order. */
class PopularDashboardUdfDelegate {
    val actions = MutableStateFlow<List<Any>>(emptyList())

    fun dispatch(action: Any) = actions.update { it + action }
}
