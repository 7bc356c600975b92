/*
 * Renders a sport event row and, under it, an optional markets block. The row's timer counts up
 * for live events and down otherwise. The markets block keeps its own fold flag and header angle.
 * It turns taps and long taps into MarketClick events and passes them through the market callback
 * wrappers to onMarketEvent. The live indicator's animation runs on a private frame clock instead
 * of the composition's.
 */
package org.galtalin.uikit_sport.compose.sport_event_card

import android.os.SystemClock
import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MonotonicFrameClock
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import marketmodel.MarketClick
import marketmodel.MarketEvent
import marketmodel.MarketGroupToggle
import org.galtalin.uikit_sport.compose.sport_event_card.blocks.bottom.markets.group.MarketContentWithHeaderCallback
import org.galtalin.uikit_sport.compose.sport_event_card.blocks.bottom.markets.group.MarketContentWithoutHeaderCallback
import org.galtalin.uikit_sport.compose.sport_event_card.blocks.bottom.markets.group.MarketContentWithoutHeaderItemCallback
import org.galtalin.uikit_sport.compose.sport_event_card.blocks.bottom.markets.header.AccordionButtonAnimation
import org.galtalin.uikit_sport.compose.sport_event_card.views.DsSpinnerGameIndicatorAnimation
import org.galtalin.uikit_sport.compose.sport_event_card.views.timer.DsCustomTimerEventCardTimer
import org.galtalin.uikit_sport.compose.timer.model.DsTimerDirection

/**
 * A sport event card: [title] with the live indicator, the match timer ([timeMillis], when known), the star and the
 * [markets] (name to coefficient) under a header that folds them. Its controls are tagged with [tag].
 */
@Composable
fun DsSportEventCard(
    tag: String,
    title: String,
    live: Boolean,
    favorite: Boolean,
    markets: List<Pair<String, String>>,
    onClick: () -> Unit,
    onFavoriteClick: () -> Unit,
    onMarketEvent: (MarketEvent) -> Unit,
    timeMillis: Long? = null,
) {
    Column(Modifier.padding(vertical = 4.dp)) {
        Row {
            if (live) DsSpinnerGameIndicator()
            Text(title, Modifier.testTag(tag).clickable(onClick = onClick).padding(6.dp))
            // No timer is drawn when timeMillis is null.
            timeMillis?.let { DsCustomTimer(it, if (live) DsTimerDirection.INCREMENTING_STANDARD else DsTimerDirection.DECREMENTING) }
            Text(if (favorite) "★" else "☆", Modifier.testTag("${tag}_star").clickable(onClick = onFavoriteClick).padding(6.dp))
        }
        if (markets.isNotEmpty()) DsMarkets(tag, markets, onMarketEvent)
    }
}

@OptIn(ExperimentalFoundationApi::class)
@Composable
private fun DsMarkets(tag: String, markets: List<Pair<String, String>>, onMarketEvent: (MarketEvent) -> Unit) {
    // True means folded: only the market count is shown.
    val isTurnOver = remember { mutableStateOf(false) }
    val angle = remember { Animatable(0f) }
    // Ignores its argument and flips the fold flag; the header and the folded count share it.
    val onGroup = { _: Any -> isTurnOver.value = !isTurnOver.value }
    // Keyed on the fold flag, so every toggle starts the header arrow's animation again with the
    // new state.
    LaunchedEffect(isTurnOver.value) { AccordionButtonAnimation(angle, isTurnOver)() }
    Row(Modifier.testTag("${tag}_markets").clickable { MarketContentWithHeaderCallback(onGroup)(MarketGroupToggle) }) {
        Text("Markets", Modifier.padding(horizontal = 6.dp))
        // Drawn rotated by the Animatable's current value, so it recomposes as that value changes.
        Text("⌃", Modifier.rotate(angle.value))
    }
    if (isTurnOver.value) {
        // Shows the market count, for example "+3" for three markets.
        Text("+${markets.size}", Modifier.clickable { MarketContentWithoutHeaderItemCallback(onGroup)(MarketGroupToggle) }.padding(6.dp))
    } else {
        val onMarket = MarketContentWithoutHeaderCallback(onMarketEvent)
        Row {
            // The index goes into both the test tag and the MarketClick, so events map back to a
            // position in markets. A tap sends MarketClick(index) and a long press sends
            // MarketClick(index, longTap = true).
            markets.forEachIndexed { index, (name, coef) ->
                Text(
                    "$name $coef",
                    Modifier.testTag("${tag}_market_$index")
                        .combinedClickable(onLongClick = { onMarket(MarketClick(index, longTap = true)) }) { onMarket(MarketClick(index)) }
                        .padding(6.dp),
                )
            }
        }
    }
}

/**
 * The endless spin takes its frames from a 16 ms ticker on the main dispatcher, not from the display's frame callbacks,
 * so it never keeps the main looper from going idle.
 */
private object SpinnerFrameClock : MonotonicFrameClock {
    override suspend fun <R> withFrameNanos(onFrame: (Long) -> R): R {
        delay(16)
        // Frame time is uptime in milliseconds scaled to nanoseconds, so it grows monotonically in
        // whole-millisecond steps.
        return onFrame(SystemClock.uptimeMillis() * 1_000_000)
    }
}

@Composable
private fun DsSpinnerGameIndicator() {
    val rotation = remember { Animatable(0f) }
    // withContext adds SpinnerFrameClock to the coroutine context, so animations run inside it
    // take their frames from it; keyed on Unit, it lasts while the indicator is shown.
    LaunchedEffect(Unit) { withContext(SpinnerFrameClock) { DsSpinnerGameIndicatorAnimation(rotation)() } }
    Text("◌", Modifier.rotate(rotation.value).padding(6.dp))
}

@Composable
private fun DsCustomTimer(timeMillis: Long, direction: DsTimerDirection) {
    // A new timeMillis from the caller creates a fresh state, which also restarts the effect
    // below, since the state is one of its keys.
    val time = remember(timeMillis) { mutableLongStateOf(timeMillis) }
    LaunchedEffect(time, direction) { DsCustomTimerEventCardTimer(true, {}, direction, time)() }
    // Negative time shows as 00:00. 125_400 ms becomes 125 s and shows as 02:05. At 100 minutes or
    // more the minutes field widens.
    val seconds = time.longValue.coerceAtLeast(0) / 1000
    Text("%02d:%02d".format(seconds / 60, seconds % 60), Modifier.padding(6.dp))
}
