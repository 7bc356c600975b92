package livedata

import gamestate.GameDetails
import org.galtalin.cyber.lol.impl.data.LolLiveData

/** Live data of another game, or of a game that has not started, counts as empty. */
fun isLiveDataEmpty(live: LolLiveData, gameDetails: GameDetails) = live.gameId != gameDetails.id || live.gameTime == 0L

fun areTeamStatsEmpty(first: List<Int>, second: List<Int>) = (first + second).all { it == 0 }
