/*
 * Content loading events: loading, empty, or success carrying the table panel to show.
 */
package statisticstates

import org.galtalin.ui_core.viewcomponents.views.scrollable_table.scrollable.models.UiPanelModel

sealed interface ContentEvent

data object LoadingEvent : ContentEvent

data object EmptyEvent : ContentEvent

data class SuccessEvent(val panel: UiPanelModel) : ContentEvent
