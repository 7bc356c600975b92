/*
 * Pairs a feed time filter with whether its chip is selected.
 */
package filtersmodel

import org.galtalin.feed.domain.models.TimeFilter

data class TimeFilterChipModel(val filter: TimeFilter, val isSelected: Boolean)
