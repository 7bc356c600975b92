/*
 * Matches an adapter item only when it is a CurrentItem; list and position are unused.
 */
package org.galtalin.statistic.statistic_core.presentation.delegates

import statisticmodels.CurrentItem

class CurrentAdapterDelegateCondition : Function3<Any?, List<Any>, Int, Boolean> {
    override fun invoke(items: Any?, list: List<Any>, position: Int): Boolean = items is CurrentItem
}
