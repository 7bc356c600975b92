package eventcards

/** A swipe-bet card; [blocked] while its event takes no bets (a bet on it is being placed, or the line is suspended). */
data class BlockedEventCard(val id: Long, val title: String, val coef: Double, val blocked: Boolean)
