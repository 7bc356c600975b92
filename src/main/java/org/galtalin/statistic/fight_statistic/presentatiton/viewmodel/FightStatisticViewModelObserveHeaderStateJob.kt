/*
 * Cancels updateRemoteHeaderJob and suspends until it completes; when the job is null it returns
 * at once.
 */
package org.galtalin.statistic.fight_statistic.presentatiton.viewmodel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancelAndJoin

internal suspend fun FightStatisticViewModel.observeHeaderStateJob(coroutineScope: CoroutineScope) {
    val job = this.updateRemoteHeaderJob
    job?.cancelAndJoin()
}
