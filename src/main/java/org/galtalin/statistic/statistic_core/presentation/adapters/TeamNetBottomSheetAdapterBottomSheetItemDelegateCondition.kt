/*
 * Matches an adapter item when it is a TeamNetBottomSheetItemModel; the list and position
 * arguments are ignored.
 */
package org.galtalin.statistic.statistic_core.presentation.adapters

import statisticmodels.TeamNetBottomSheetItemModel

class TeamNetBottomSheetAdapterBottomSheetItemDelegateCondition : Function3<Any?, List<Any?>, Int, Boolean> {
    override fun invoke(items: Any?, list: List<Any?>, position: Int): Boolean = items is TeamNetBottomSheetItemModel
}
