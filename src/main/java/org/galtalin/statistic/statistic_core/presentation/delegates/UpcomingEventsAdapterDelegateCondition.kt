/*
 * Matches an adapter item only when it is an UpcomingEventItem; list and position are unused.
 */
package org.galtalin.statistic.statistic_core.presentation.delegates

import statisticitems.UpcomingEventItem

class UpcomingEventsAdapterDelegateCondition : Function3<Any?, List<Any>, Int, Boolean> {
    override fun invoke(items: Any?, list: List<Any>, position: Int): Boolean = items is UpcomingEventItem
}
