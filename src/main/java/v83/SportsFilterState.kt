/*
 * Holds sport filter state: the full and selected filter item lists and a scroll-to-top flag. It
 * also defines ScrollToTopHandled, a SportsFilterActions object with no data.
 */
package v83

import org.galtalin.feed.sport_filter.presentation.SportsFilterActions

data class SportFilterItem(val id: Long, val name: String, val selected: Boolean, val enabled: Boolean)

data class SportsFilterState(
    val sportsFilterAll: List<SportFilterItem> = emptyList(),
    val sportsFilterSelected: List<SportFilterItem> = emptyList(),
    val scrollToTop: Boolean = false,
)

data object ScrollToTopHandled : SportsFilterActions
