/*
 * Models of a game's last matches: each match holds team names and a score, and the score is empty
 * text when the document has none.
 */
package model

data class LastMatchModel(val firstTeam: String, val secondTeam: String, val score: String)

/** The last and future matches of a game's two teams. */
data class LastMatchesInfoModel(
    val firstTeam: String,
    val secondTeam: String,
    val headToHead: List<LastMatchModel>,
    val firstTeamMatches: List<LastMatchModel>,
    val secondTeamMatches: List<LastMatchModel>,
    val futureMatches: List<LastMatchModel>,
) {
    companion object {
        /**
         * Empty model, with blank team names and all four match lists empty.
         */
        fun empty() = LastMatchesInfoModel("", "", emptyList(), emptyList(), emptyList(), emptyList())
    }
}
