/*
 * Accepts an adapter item only when it is a HistoryAggregatorFilterItemUi; the item list and
 * position are ignored.
 */
package org.galtalin.bethistory.filter.presentation.adapter

import historyfilterui.HistoryAggregatorFilterItemUi

object HistoryAggregatorFilterDelegateCondition : (Any?, List<*>, Int) -> Boolean
{
    override fun invoke(item: Any?, items: List<*>, position: Int): Boolean
    {
        return item is HistoryAggregatorFilterItemUi
    }

}
