/*
 * Describes the filter icons of the games toolbar and the actions the filter delegate sends to its
 * screen. Each icon is either a ToolbarFilterIcon, with its drawable and its active and enabled
 * flags, or HiddenToolbarFilterIcon, which the screen does not draw.
 */
package org.galtalin.cyber.section.impl.common.presentation.delegates.filterdelegate

import org.galtalin.cyber.section.api.domain.model.feed_filter.TimeFilterModel

data class ToolbarFilterState(
    val searchIcon: ToolbarFilterIconState,
    val translationIcon: ToolbarFilterIconState,
    val streamIcon: ToolbarFilterIconState,
    val timeIcon: ToolbarFilterIconState,
)

sealed interface ToolbarFilterIconState

data class ToolbarFilterIcon(val iconRes: Int, val active: Boolean, val enabled: Boolean) : ToolbarFilterIconState

data object HiddenToolbarFilterIcon : ToolbarFilterIconState

sealed interface ToolbarFilterAction

data class OpenTimeFilterAction(val timeFilter: TimeFilterModel) : ToolbarFilterAction

data object BackClickedAction : ToolbarFilterAction

data class ObserveParams(val isChampInfo: Boolean, val isTimeFilter: Boolean)
