/*
 * Checks whether parts of a LoL game's statistic, or its pick and ban details, hold no data, and
 * builds team info from picks and bans.
 */
package lolstatistic

import lolinfo.LolStatistic
import org.galtalin.cyber.lol.impl.data.LolGameDetails
import teams.TeamInfo

/**
 * A pair counts as empty only when both teams' values are zero, so (0, 3) is not empty.
 */
private val Pair<Int, Int>.isEmpty get() = first == 0 && second == 0

fun createTeamInfo(picks: List<String>, bans: List<String>) = TeamInfo(picks, bans)

fun isGoldEmpty(statistic: LolStatistic) = statistic.gold.isEmpty

fun isKillsEmpty(statistic: LolStatistic) = statistic.kills.isEmpty

fun isDragonsEmpty(statistic: LolStatistic) = statistic.dragons.isEmpty

fun isTowersEmpty(statistic: LolStatistic) = statistic.towers.isEmpty

fun isBaronsEmpty(statistic: LolStatistic) = statistic.barons.isEmpty

/**
 * The details count as empty only when all four pick and ban lists of both teams are empty.
 */
fun isDetailsEmpty(details: LolGameDetails) = with(details) {
    listOf(firstTeamPicks, firstTeamBans, secondTeamPicks, secondTeamBans).all { it.isEmpty() }
}
