/*
 * Builds a flow of League statistic models for the selected game and emits all of it into the
 * collector. For a loaded game, it combines the live game-details flow with the live-data flow.
 * Each pair becomes one model holding team picks and bans, the game info and a flag for whether
 * any section has content. Each model's live data is stored through setLolLiveDataUseCase before
 * the model reaches the collector. Any other game state yields a single null.
 */
package org.galtalin.cyber.lol.impl.domain

import gamestate.GameLoaded
import gamestate.GameState
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.onEach
import livedata.areTeamStatsEmpty
import livedata.isLiveDataEmpty
import lolinfo.LolGameInfo
import lolstatistic.createTeamInfo
import lolstatistic.isBaronsEmpty
import lolstatistic.isDetailsEmpty
import lolstatistic.isDragonsEmpty
import lolstatistic.isGoldEmpty
import lolstatistic.isKillsEmpty
import lolstatistic.isTowersEmpty
import statisticmodel.LolStatisticModel
import statisticmodel.mapToLiveData
import teams.TeamsInfo
import teamsinfo.isTeamsInfoEmpty

internal suspend fun FetchLolStatisticScenario.collectStatistic(
    collector: FlowCollector<LolStatisticModel?>,
    selectedGame: GameState
) {
    // Only GameLoaded carries gameDetails; every other state falls through to flowOf(null), so the
    // collector receives exactly one null.
    val fetchLolLiveDataFlow = (selectedGame as? GameLoaded)
        ?.let { game ->
            val gameDetails = game.gameDetails
            val lolLiveGameDetailsFlow = getLolLiveGameDetailsUseCase(
                gameDetails.gameId,
                gameDetails.subGameId
            )
            // statisticId is used as the live-data key; when it is empty, the numeric id as a
            // string is used instead.
            val lolLiveLiveDataFlow = getLolLiveDataUseCase(
                gameDetails.statisticId.ifEmpty { gameDetails.id.toString() },
                gameDetails.feedKind
            )
            // combine emits only once both flows have produced a value, then again on each new
            // value from either, pairing it with the latest from the other. The onEach below runs
            // before the collector sees each model.
            combine(
                lolLiveGameDetailsFlow,
                lolLiveLiveDataFlow
            ) { details, live ->
                val gameInfo = gameDetails.statisticInfo as? LolGameInfo
                val teamsInfo = TeamsInfo(
                    createTeamInfo(details.firstTeamPicks, details.firstTeamBans),
                    createTeamInfo(details.secondTeamPicks, details.secondTeamBans)
                )
                // A missing or non-LoL statisticInfo is treated as empty info, so the emptiness
                // checks still have data to inspect.
                val currentInfo = gameInfo ?: LolGameInfo.empty()
                val statistic = currentInfo.statistic
                // One non-empty section is enough: if only kills have data, hasStatistic is true.
                val hasStatistic = !isGoldEmpty(statistic) ||
                    !isKillsEmpty(statistic) ||
                    !isDragonsEmpty(statistic) ||
                    !currentInfo.items.isEmpty() ||
                    !isDetailsEmpty(details) ||
                    !isTeamsInfoEmpty(teamsInfo) ||
                    !isTowersEmpty(statistic) ||
                    !isBaronsEmpty(statistic) ||
                    !isLiveDataEmpty(live, gameDetails) ||
                    !areTeamStatsEmpty(details.firstTeamStats, details.secondTeamStats)
                LolStatisticModel(
                    gameInfo ?: LolGameInfo.empty(),
                    hasStatistic,
                    details,
                    teamsInfo,
                    live
                )
            }.onEach { data ->
                setLolLiveDataUseCase(mapToLiveData(data, gameDetails))
            }
        } ?: flowOf(null)

    // Suspends until the chosen flow completes.
    collector.emitAll(fetchLolLiveDataFlow)
}
