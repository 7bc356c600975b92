/*
 * Formats the remaining time as minutes and seconds and shows it on the view, or clears the text
 * and padding and calls hideItem once time runs out, switching to the main dispatcher for the view
 * changes.
 */
package org.galtalin.cyber.dota.impl.presentation.stage.view

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.Locale

// The remaining time is passed in milliseconds.
suspend fun DotaStageTeamItemView.startTimer(futureTimeInSecond: Long, hideItem: () -> Unit) {
    if (futureTimeInSecond > 0) {
        // For 125000 this gives 125 seconds, which is 2 minutes and 5 seconds; leftover
        // milliseconds are dropped.
        val totalSec = futureTimeInSecond / 1000L
        val minutes: Long = totalSec / 60
        val seconds: Long = totalSec % 60
        val text = String.format(Locale.getDefault(), timeFormat, minutes.toString(), numberFormat.format(seconds))

        withContext(Dispatchers.Main) {
            setText(text)
            compoundDrawablePadding = drawablePadding
        }
    } else {
        withContext(Dispatchers.Main) {
            text = ""
            compoundDrawablePadding = 0
            hideItem()
        }
    }
}
