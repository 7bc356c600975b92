/*
 * True only when neither team has any picks or bans.
 */
package teamsinfo

import teams.TeamsInfo

fun isTeamsInfoEmpty(info: TeamsInfo) =
    listOf(info.first.picks, info.first.bans, info.second.picks, info.second.bans).all { it.isEmpty() }
