/*
 * The picks and bans of the first and the second team.
 */
package teams

data class TeamInfo(val picks: List<String>, val bans: List<String>)

data class TeamsInfo(val first: TeamInfo, val second: TeamInfo)
