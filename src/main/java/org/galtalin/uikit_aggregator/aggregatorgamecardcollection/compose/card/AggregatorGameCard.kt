/*
 * Draws a titled, clickable card and pads short titles with empty lines, so every card's text
 * block has the same number of lines.
 */
package org.galtalin.uikit_aggregator.aggregatorgamecardcollection.compose.card

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

/** A game card whose title always takes [TITLE_LINES] lines, so that cards side by side line up. */
@Composable
fun AggregatorGameCard(title: String, modifier: Modifier = Modifier, onClick: () -> Unit = {}) {
    val lineCount = remember { mutableIntStateOf(0) }
    Card(onClick, modifier) {
        Column(Modifier.padding(8.dp)) {
            Text(title, maxLines = TITLE_LINES, overflow = TextOverflow.Ellipsis, onTextLayout = { updateLineCount(it, lineCount) })
            // Adds TITLE_LINES minus the line count as empty Texts. A count of 0, as before any
            // layout, is treated as 1. So a one-line title gets one filler and a two-line title
            // gets none.
            repeat(TITLE_LINES - lineCount.intValue.coerceIn(1, TITLE_LINES)) { Text("") }
        }
    }
}

private const val TITLE_LINES = 2
