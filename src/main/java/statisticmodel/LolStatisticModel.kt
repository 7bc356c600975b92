/*
 * LoL game statistics, and their mapping to the live data shown in the game's header.
 */
package statisticmodel

import gamestate.GameDetails
import lolinfo.LolGameInfo
import org.galtalin.cyber.lol.impl.data.LolGameDetails
import org.galtalin.cyber.lol.impl.data.LolLiveData
import teams.TeamsInfo

data class LolStatisticModel(
    val gameInfo: LolGameInfo,
    val hasStatistic: Boolean,
    val details: LolGameDetails,
    val teamsInfo: TeamsInfo,
    val live: LolLiveData,
)

/** What the game's header shows of a LoL game: its time and each team's kills. */
data class LolHeaderLiveData(val gameId: Long, val gameTime: Long, val firstTeamKills: Int, val secondTeamKills: Int)

/**
 * The id comes from the game details, not from the statistic. Each team's kills are the first
 * entry of its stats list, or 0 when that list is empty; for example, firstTeamStats [12, 3] gives
 * 12.
 */
fun mapToLiveData(model: LolStatisticModel, gameDetails: GameDetails) = LolHeaderLiveData(
    gameDetails.id,
    model.live.gameTime,
    model.details.firstTeamStats.firstOrNull() ?: 0,
    model.details.secondTeamStats.firstOrNull() ?: 0,
)
