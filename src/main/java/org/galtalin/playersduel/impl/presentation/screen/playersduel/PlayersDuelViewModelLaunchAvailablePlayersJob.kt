/*
 * Fetches the game details once, then keeps loading available players on a fixed timer. The
 * interval is in seconds and -1 picks a default. The call suspends in collect until the flow ends
 * or its coroutine is cancelled.
 */
package org.galtalin.playersduel.impl.presentation.screen.playersduel

import gamedetails.GameDetailsModel
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.first
import org.galtalin.onexcore.utils.flows.intervalFlow

internal suspend fun PlayersDuelViewModel.launchAvailablePlayersJob(
    repetitionInterval: Long, noInternetAttemptsCounter: Ref.IntRef
) {
    // first() suspends until the use case emits, so polling starts only after game details exist.
    // Every tick reuses this one snapshot.
    val gameDetailsModel: GameDetailsModel =
        gameDetailsUseCase.invoke().first()
    var interval = repetitionInterval
    // For example, -1 becomes 8 seconds for a single champion and 30 otherwise. Any other value,
    // such as 3, is used as given.
    val isSingleChampion = config.isSingleChampion()
    // -1 selects the default polling interval
    if (interval == -1L) interval = if (isSingleChampion) 8L else 30L

    val job = intervalFlow(interval, TimeUnit.SECONDS) {
        loadAvailablePlayers(it, gameDetailsModel, noInternetAttemptsCounter)
    }
    job.collect()
}
