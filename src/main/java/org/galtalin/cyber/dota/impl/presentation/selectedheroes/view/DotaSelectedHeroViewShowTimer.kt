/*
 * Turns a millisecond duration into timer text and sets it on the main thread, doing nothing for a
 * detached view.
 */
package org.galtalin.cyber.dota.impl.presentation.selectedheroes.view

import java.text.DecimalFormat
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Минуты показываются только у обычного таймера; таймер смерти выводится в секундах.
internal suspend fun DotaSelectedHeroView.showTimer(millis: Long, deathTimer: Boolean) {
    if (!this.isAttachedToWindow) return
    val seconds = (millis / 1000)
    val minutesLong = seconds / 60
    // Example: 125000 ms gives 125 seconds, 2 minutes and 5 leftover seconds; fractions of a
    // second are dropped.
    val remainingSeconds = seconds - TimeUnit.MINUTES.toSeconds(minutesLong)
    // With deathTimer set, or under one minute, the total seconds are shown alone, so 125000 ms
    // shows as 125.
    val secondsStr = if (minutesLong == 0L || deathTimer) {
        DecimalFormat().format(seconds)
    } else {
        val minutesStr = DecimalFormat().format(minutesLong)
        val secondsStr = secondsFormat.format(remainingSeconds)
        String.format(Locale.getDefault(), timerFormat, minutesStr, secondsStr)
    }
    withContext(Dispatchers.Main) {
        binding.timerText.text = secondsStr
    }
}
