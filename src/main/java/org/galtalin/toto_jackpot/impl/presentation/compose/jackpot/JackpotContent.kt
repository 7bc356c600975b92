/*
 * Draws the jackpot panel: a header with the amount and currency symbol, a countdown to the finish
 * time, and the event list, which toggles between a short and a tall viewport. Until the jackpot
 * pair is loaded, the one-time statistic event is all that happens.
 */
package org.galtalin.toto_jackpot.impl.presentation.compose.jackpot

import androidx.compose.foundation.layout.*
import androidx.compose.foundation.lazy.*
import androidx.compose.material3.*
import androidx.compose.runtime.*
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.*
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.unit.*
import org.galtalin.toto_bet.tirage.data.repository.JackpotResponse
import org.galtalin.toto_jackpot.impl.presentation.compose.jackpot.components.*
import org.galtalin.toto_jackpot.impl.presentation.compose.jackpto_tirage.components.SnapState
import statistic.StatisticComponent

@Composable
internal fun JackpotContent(jackpot: Pair<JackpotResponse, String>?, statistic: StatisticComponent) {
    // Keyed on Unit and placed before the null check, so the event is sent once each time the
    // panel enters composition, whether or not the jackpot is loaded.
    LaunchedEffect(Unit) { sendDynamicTopEvent(statistic) }
    val (data, symbol) = jackpot ?: return
    Column {
        JackpotHeader("Jackpot", "${data.amount} $symbol")
        // Recomputed only when a new response arrives; each change of the value restarts the
        // effect below, so tickRemainingMillis starts over after every update.
        val remaining = remember(data) { mutableLongStateOf(data.finishMillis - System.currentTimeMillis()) }
        LaunchedEffect(remaining.longValue) { tickRemainingMillis(remaining) }
        // A passed deadline shows as zero. Hours don't wrap at a day, so 3725 s shows 01:02:05 and
        // 90000 s shows 25:00:00.
        val seconds = remaining.longValue.coerceAtLeast(0) / 1000
        Text("%02d:%02d:%02d".format(seconds / 3600, seconds / 60 % 60, seconds % 60), Modifier.testTag("jackpot_timer"))
        val snapState = remember { mutableStateOf(SnapState.Collapsed) }
        val listState = rememberLazyListState()
        LaunchedEffect(snapState.value) { scrollListToTopOnExpanded(listState, snapState) }
        TextButton({ snapState.value = if (snapState.value == SnapState.Expanded) SnapState.Collapsed else SnapState.Expanded }) {
            Text(if (snapState.value == SnapState.Expanded) "Collapse" else "Expand")
        }
        // At 40 dp per event, three rows fit collapsed and ten expanded.
        LazyColumn(Modifier.height(if (snapState.value == SnapState.Expanded) 400.dp else 120.dp).testTag("jackpot_events"), listState) {
            items(data.events) { Text(it, Modifier.height(40.dp)) }
        }
    }
}

@Composable
private fun JackpotHeader(label: String, counter: String) {
    val style = LocalTextStyle.current.copy(fontSize = 32.sp)
    val size = remember { mutableStateOf(style.fontSize) }
    val density = LocalDensity.current
    val textMeasurer = rememberTextMeasurer()
    BoxWithConstraints(Modifier.testTag("jackpot_header")) {
        LaunchedEffect(maxWidth, label, counter) {
            fitLabelAndCounterText(density, style, 12.sp, textMeasurer, label, counter, style, this@BoxWithConstraints, size)
        }
        Row {
            Text(label, fontSize = size.value, maxLines = 1)
            Text(counter, Modifier.testTag("jackpot_counter"), fontSize = size.value, maxLines = 1)
        }
    }
}
