/*
 * Turns a Boolean stream into load-more requests: each true sends LoadMore to the wrapped
 * collector, and each false is dropped.
 */
package org.galtalin.search.impl.presentation.xgames.screen

import kotlinx.coroutines.flow.FlowCollector
import searchmodel.XGamesSearchAction

class ForwardingCollector(private val collector: FlowCollector<XGamesSearchAction>) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        if (value) collector.emit(XGamesSearchAction.LoadMore)
    }
}
