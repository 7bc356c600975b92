package xi4

/** A finished game of the results; cyber games carry their provider's id and data. */
data class HistoryGame(
    val title: String,
    val sportId: Long,
    val gameId: Long,
    val providerId: Long = 0,
    val provider: String = "",
    val region: String = "",
    val country: String = "",
    val tournament: String = "",
    val date: Long = 0,
    val score: String = "",
    val subSportId: Long = 0,
    val champId: Long = 0,
)
