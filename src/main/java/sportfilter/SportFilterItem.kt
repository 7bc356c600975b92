package sportfilter

/** A sport of the filter tape. */
data class SportFilterItem(val id: Long, val name: String)
