package org.galtalin.sportgame.lite.impl.presentation

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update

/**
 * Suspends while availability keeps emitting. The cast checks only MutableStateFlow, not its
 * element type. update may rerun its lambda on concurrent changes, so it must stay side-effect
 * free.
 */
internal suspend fun GameLiteViewModel.observeBetsOnPlayersAvailableSuspend() =
    betsOnPlayersAvailableUseCase.repository.dataSource.observeBetsOnPlayersAvailable()
        .onEach { available ->
            // The state holder keeps the screen state in an untyped field
            (stateHolder.b as MutableStateFlow<GameLiteState>).update { state ->
                state.updateBetsOnPlayersState(param = available)
            }
        }
        .collect()

/**
 * Returns a copy of the [GameLiteState] with the bets on players availability replaced
 * @param param new [Boolean] parameter, to check whether bets on players available or not
 */
private fun GameLiteState.updateBetsOnPlayersState(param: Boolean) = copy(
    isOTBsAvailable = param
)
