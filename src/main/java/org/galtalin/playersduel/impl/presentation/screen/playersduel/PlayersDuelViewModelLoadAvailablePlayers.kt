/*
 * Loads available players for one polling tick and turns each failure into a screen state or
 * event. Success goes to handleAvailablePlayers. A finished line game emits on gameFinishedEvents.
 * Host lookup failures are tolerated three times before the screen is marked disconnected and
 * internetJob is cancelled. The result is returned in every case.
 */
package org.galtalin.playersduel.impl.presentation.screen.playersduel

import duelmodel.AvailablePlayers
import duelstate.ConnectionState
import duelstate.ErrorViewState
import gamedetails.GameDetailsModel
import kotlin.jvm.internal.Ref
import java.net.UnknownHostException
import org.galtalin.onexcore.data.errors.ErrorsCode
import org.galtalin.onexcore.data.model.ServerException
import org.galtalin.ui_core.viewcomponents.lottie_empty_view.LottieSet
import resources.Strings

internal suspend fun PlayersDuelViewModel.loadAvailablePlayers(
    tick: Long, gameDetailsModel: GameDetailsModel, noInternetAttemptsCounter: Ref.IntRef
): Result<AvailablePlayers> {
    val isSingleChampion = config.isSingleChampion()
    val gameId = config.getGameId()
    // Empty id lists fall back to "" rather than failing.
    val matchId = gameDetailsModel.matchIds.firstOrNull() ?: ""
    val sportGameId = gameDetailsModel.sportGameIds.firstOrNull() ?: ""
    val result = getAvailablePlayersUseCase.invoke(
        isSingleChampion, gameId, matchId, sportGameId
    )
    if (result.isSuccess) {
        handleAvailablePlayers(result.getOrThrow())
    }
    result.exceptionOrNull()?.let {
        when {
            it is ServerException && it.errorCode == ErrorsCode.LineGameFinished -> gameFinishedEvents.emit(
                Unit
            )

            // Only this function changes the counter, and it only ever increments it. From 0,
            // three failed lookups count 1, 2, 3 with no visible change. The fourth failure falls
            // through to the else branch.
            it is UnknownHostException && noInternetAttemptsCounter.element < 3L -> {
                noInternetAttemptsCounter.element += 1
            }

            else -> {
                // Here an UnknownHostException always has a counter of at least 3, so this test is
                // true just for other exceptions. Server errors show the data retrieval error, and
                // other exceptions leave the screen unchanged.
                if (it !is UnknownHostException || noInternetAttemptsCounter.element < 3L) {
                    if (it is ServerException) {
                        val config = lottieConfigFactory.create(
                            LottieSet.ERROR, Strings.data_retrieval_error
                        )
                        screenState.value = ErrorViewState(config)
                    }
                    return result
                }
                // Host lookups kept failing: report the lost connection and stop polling
                screenState.value = ConnectionState.Disconnected
                internetJob?.cancel()
            }
        }
    }
    return result
}
