package tabs

/** A tab of a tab row. */
data class DomainStateToggled(val title: String, val selected: Boolean)
