package feedsscreen

import org.galtalin.feed.domain.models.TimeFilter
import org.galtalin.feed.presentation.models.TimeFilterPeriodType

/** Opens the time filter picker with [selectedFilter] marked and the filters of [periodType]. */
data class TimeFilterSelected(val selectedFilter: TimeFilter, val periodType: TimeFilterPeriodType)
