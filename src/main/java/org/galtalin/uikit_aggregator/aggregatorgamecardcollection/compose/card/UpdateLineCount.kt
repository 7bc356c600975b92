/*
 * Copies a finished text layout's line count into shared int state, so composables reading that
 * state see the new count.
 */
package org.galtalin.uikit_aggregator.aggregatorgamecardcollection.compose.card

import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.text.TextLayoutResult

internal fun updateLineCount(
    layoutResult: TextLayoutResult,
    currentLineCountDelegate: MutableIntState,
) {
    val totalLineCount = layoutResult.lineCount

    currentLineCountDelegate.intValue = totalLineCount
}
