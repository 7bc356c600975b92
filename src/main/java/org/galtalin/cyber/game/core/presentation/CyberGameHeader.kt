/*
 * Compose header for the cyber game screen. It shows nothing until the state has details, then
 * lays out under the status bar inset the game timer, the LoL kill score, a live-game search
 * countdown and the ban and pick grid. The timer counts up for live games and down to the start
 * otherwise. Timing and scrolling run in suspend helpers started from LaunchedEffect blocks, which
 * restart only when their keys change.
 */
package org.galtalin.cyber.game.core.presentation

import android.view.Window
import androidx.compose.foundation.layout.*
import androidx.compose.foundation.lazy.grid.*
import androidx.compose.material3.Text
import androidx.compose.runtime.*
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import banpicksmodel.BanPicksUiModel
import eq.ErrorMessageEvent
import kotlin.time.Duration.Companion.seconds
import org.galtalin.cyber.game.core.compose.*
import org.galtalin.cyber.game.core.data.CyberGameDetails
import org.galtalin.cyber.game.core.presentation.find_live.runCountdown
import org.galtalin.cyber.lol.impl.presentation.banpicks.*

@Composable
internal fun CyberGameHeader(viewModel: CyberGameViewModel, window: Window, statusBarInset: MutableState<Dp>) {
    val state by viewModel.state.collectAsState()
    // Returns before any effect is set up, so the inset observer starts only once details exist.
    val details = state.details ?: return
    val density = LocalDensity.current
    // Keyed on Unit, so it starts once while the header stays composed; the Column pads by the
    // inset it tracks.
    LaunchedEffect(Unit) { observeStatusBarInset(window, statusBarInset, density) }
    Column(Modifier.padding(top = statusBarInset.value)) {
        GameTimer(details, viewModel.screen.live)
        val lolLive by viewModel.lolLiveData.collectAsState()
        // Shown only when the LoL data's gameId matches this game.
        lolLive?.takeIf { it.gameId == details.id }?.let { Text("Kills ${it.firstTeamKills}:${it.secondTeamKills}, game time ${it.gameTime} s") }
        // key(state.refreshes) rebuilds FindLive, and so restarts its countdown, each time
        // refreshes changes while there are no related games.
        if (state.related.isEmpty()) key(state.refreshes) { FindLive(viewModel::refreshGames) }
        val banPicks by viewModel.banPicks.collectAsState()
        if (banPicks.banPicks.isNotEmpty()) BanPicks(banPicks)
    }
}

@Composable
private fun GameTimer(details: CyberGameDetails, live: Boolean) {
    if (live) {
        // These states keep their first values across recompositions; a new startTime restarts the
        // effect but does not reset start or elapsed.
        val start = remember { mutableLongStateOf(details.startTime) }
        val elapsed = remember { mutableLongStateOf(0L) }
        // timeMultiplier becomes a Duration of that many seconds; 2 becomes 2 s.
        LaunchedEffect(details.startTime) { increaseElapsedTime(details.timeMultiplier.seconds, start, elapsed) }
        Text("Game time ${elapsed.longValue} s")
    } else {
        val target = remember { mutableLongStateOf(details.startTime) }
        // Shows Long.MAX_VALUE until decreaseRemainingTime first writes a value.
        val remaining = remember { mutableLongStateOf(Long.MAX_VALUE) }
        LaunchedEffect(details.startTime) { decreaseRemainingTime(remaining, target) }
        Text("Starts in ${remaining.longValue} s")
    }
}

@Composable
private fun FindLive(onFinished: () -> Unit) {
    val remaining = remember { mutableStateOf(ErrorMessageEvent(FIND_LIVE_MS)) }
    LaunchedEffect(Unit) {
        // onFinished runs only after runCountdown returns; leaving composition cancels both.
        runCountdown(remaining)
        onFinished()
    }
    // Shown in whole seconds; 4500 ms shows 4 s.
    Text("Looking for live games: ${remaining.value.value / 1000} s")
}

@Composable
private fun BanPicks(model: BanPicksUiModel) {
    val gridState = rememberLazyGridState()
    var count by remember { mutableIntStateOf(0) }
    var more by remember { mutableStateOf(false) }
    // Reruns for each new model: it reports the count first, then scrolls to the last entry.
    LaunchedEffect(model) {
        reportBanPicksCount({ count = it }, model)
        scrollToLastBanPick(model, gridState)
    }
    // more follows whether the grid can still scroll forward.
    LaunchedEffect(gridState) { notifyWhenScrolled(gridState) { more = gridState.canScrollForward } }
    Text("Bans and picks: $count")
    // Two columns at a fixed 40 dp height; the test tag lets UI tests find the grid.
    LazyVerticalGrid(GridCells.Fixed(2), Modifier.height(40.dp).testTag("ban_picks"), gridState) { items(model.banPicks) { Text(it) } }
    if (more) Text("More picks below")
}

/**
 * Length of the live-game search countdown: 5 seconds.
 */
private const val FIND_LIVE_MS = 5_000L
