package cybergames

data class CyberGameModel(
    val id: Long,
    val champId: Long,
    val champName: String,
    val title: String,
    val live: Boolean,
    val timeStart: Long,
    val hasStream: Boolean = false,
    val hltvAwards: Boolean = false,
    val markets: List<String> = emptyList(),
)

/** A championship's games in live ([cyberGames]) and in line ([cyberSubSports]), each loaded on its own. */
data class CyberGamesModel(val cyberGames: Result<Games>, val cyberSubSports: Result<Games>) {
    data class Games(val games: List<CyberGameModel>)
}
