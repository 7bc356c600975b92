/*
 * Draws a horizontally scrolling LazyRow of chips as Text items: checked chips are blue with white
 * text, others grey with black text. The list state, coroutine scope, density, layout direction,
 * screen width in pixels, selection mode and a remembered initial-scroll flag all go to
 * autoScrollEffect. That call runs inside a LaunchedEffect keyed on the chips list. A tap passes
 * onChipClick the chip's position in chips, not the chip itself.
 */
package org.galtalin.uikit.compose.components.chips

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import chipmodels.ChipItem
import org.galtalin.uikit.compose.components.chips.models.base.DsChipsSelectionMode

/**
 * A row of chips; a tap reports the chip. The row scrolls to the first checked chip as the chips
 * or their selection change.
 */
@Composable
fun DsChips(
    chips: List<ChipItem>,
    selectionMode: DsChipsSelectionMode,
    onChipClick: (Int) -> Unit,
    modifier: Modifier = Modifier,
    contentPadding: PaddingValues = PaddingValues(horizontal = 16.dp),
) {
    val listState = rememberLazyListState()
    val scope = rememberCoroutineScope()
    val density = LocalDensity.current
    val layoutDirection = LocalLayoutDirection.current
    // screenWidthDp is in dp; it is converted to pixels so that it matches the list's pixel
    // offsets.
    val screenWidth = with(density) { LocalConfiguration.current.screenWidthDp.dp.roundToPx() }
    // Held with remember, so the flag keeps its value across recompositions and effect restarts,
    // and it is the same object each time autoScrollEffect receives it.
    val isInitialScrollCompleted = remember { mutableStateOf(false) }
    // Keyed only on chips: a list not equal to the previous one cancels the running effect and
    // starts it over. A change to selectionMode or contentPadding alone does not restart it.
    LaunchedEffect(chips) {
        autoScrollEffect(
            chips,
            listState,
            screenWidth,
            density,
            layoutDirection,
            contentPadding,
            selectionMode,
            scope,
            isInitialScrollCompleted,
        )
    }
    // The DsChips test tag goes after the caller's modifier, so UI tests can find the row.
    LazyRow(
        modifier = modifier.testTag("DsChips"),
        state = listState,
        contentPadding = contentPadding,
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        itemsIndexed(chips) { index, chip ->
            Text(
                text = chip.title.text,
                color = if (chip.isChecked()) Color.White else Color.Black,
                modifier = Modifier
                    .background(if (chip.isChecked()) Color(0xFF1565C0) else Color(0xFFE0E0E0), RoundedCornerShape(16.dp))
                    .clickable { onChipClick(index) }
                    .padding(horizontal = 12.dp, vertical = 6.dp),
            )
        }
    }
}
