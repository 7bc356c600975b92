/*
 * An upcoming match: ids, host and guest teams with their images, and its date as text.
 */
package statisticmodel

data class UpcomingEventModel(
    val sportId: Long,
    val countryId: Long,
    val gameId: Long,
    val hostTeam: Team,
    val guestTeam: Team,
    val hostFullImageUrl: String,
    val guestFullImageUrl: String,
    val date: String,
) {
    data class Team(val name: String) {
        /**
         * title returns the team name unchanged.
         */
        fun title() = name
    }
}
