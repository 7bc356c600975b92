/*
 * Matches an adapter item only when it is a StageTableColorInfoItem; the list and position
 * arguments are unused.
 */
package org.galtalin.statistic.statistic_core.presentation.delegates

import statisticitems.StageTableColorInfoItem

class StageTableColorInfoAdapterDelegateCondition : Function3<Any?,List<Any>, Int, Boolean> {
    override fun invoke(items: Any?, list: List<Any>, position: Int): Boolean = items is StageTableColorInfoItem
}
