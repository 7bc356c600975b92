/*
 * Game header data: ids, both team names with image URLs, the results text and the sub-game id.
 */
package statisticmodel

data class GameInfoModel(
    val sportId: Long,
    val countryId: Long,
    val gameId: Long,
    val teamHost: String,
    val teamGuest: String,
    val hostFullImageUrl: String,
    val guestFullImageUrl: String,
    val results: String,
    val subGameId: Long,
)
