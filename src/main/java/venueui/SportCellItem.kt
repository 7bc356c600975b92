package venueui

/** A venues row: a sport held at the special event. */
data class SportCellItem(val sportId: Long, val name: String)
