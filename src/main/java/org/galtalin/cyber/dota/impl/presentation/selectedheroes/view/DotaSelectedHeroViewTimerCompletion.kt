/*
 * When the timer ends normally, passes zero to updateTimer on the main thread.
 */
package org.galtalin.cyber.dota.impl.presentation.selectedheroes.view

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// При штатном завершении таймера показываем нулевое значение.
internal suspend fun DotaSelectedHeroView.onTimerCompletion(cause: Throwable?) {
    // A non-null cause leaves the shown text unchanged.
    if (cause == null) {
        withContext(Dispatchers.Main) {
            updateTimer(0, deathTimer = true)
        }
    }
}
