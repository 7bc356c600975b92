/*
 * Turns a stream of selected game states into a stream of LoL statistic models, which
 * collectStatistic builds for each state.
 */
package org.galtalin.cyber.lol.impl.domain

import gamestate.GameState
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.transformLatest
import org.galtalin.betting.core.zip.domain.model.FeedKind
import org.galtalin.cyber.lol.impl.data.LolGameDetails
import org.galtalin.cyber.lol.impl.data.LolLiveData
import statisticmodel.LolHeaderLiveData
import statisticmodel.LolStatisticModel

/** The LoL statistic of the selected game, renewed on each of its states. */
class FetchLolStatisticScenario(
    val getLolLiveGameDetailsUseCase: (Long, Long) -> Flow<LolGameDetails>,
    val getLolLiveDataUseCase: (String, FeedKind) -> Flow<LolLiveData>,
    val setLolLiveDataUseCase: suspend (LolHeaderLiveData) -> Unit,
) {
    /**
     * transformLatest cancels the work for the previous state when a new one arrives, so only the
     * newest state keeps emitting.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    operator fun invoke(selectedGame: Flow<GameState>): Flow<LolStatisticModel?> =
        selectedGame.transformLatest { collectStatistic(this, it) }
}
