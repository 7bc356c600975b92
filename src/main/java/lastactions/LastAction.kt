package lastactions

/** A game the user last viewed or marked, by [type] (sport, result, casino, x-game). */
data class LastAction(val type: String, val id: Long, val title: String)
