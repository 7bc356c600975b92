/*
 * Shrinks a title's font and picks its overflow mode and width so the title and a value fit side
 * by side in the row width held in composableWidth. The font size, overflow mode and title width
 * all go into the caller's Compose state holders.
 */
package org.galtalin.toto_bet.core.presentation.compose

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.TextMeasurer
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp
import designsystem.SpacingConstants
import org.galtalin.ui_core.utils.ChannelIdUtils

/**
 * Fit title + value into [composableWidth] by:
 * 1) Shrinking font down to [minTextSize] if [needsAutoSize]
 * 2) If still doesn't fit, limit chosen title width so ellipsis appears
 */
fun fitTitleAndValue(
    baseStyle: TextStyle,
    textMeasurer: TextMeasurer,
    text: String,
    title: String,
    needsAutoSize: Boolean,
    minTextSize: TextUnit,
    composableWidth: MutableFloatState,
    ellipsizing: MutableState<TextOverflow>,
    chosenTitleWidth: MutableIntState,
    fontSize: MutableState<TextUnit>
) {
    var style = baseStyle
    var maxWidthPx = 0
    var titleWidthNeeded = 0
    // Each pass measures the value and the title at the current style and lowers the font by 1 sp
    // while the title overflows, the font is above minTextSize and auto-size is on; if the padding
    // were 16, a 300 px row and a 100 px value give maxWidthPx 184.
    do {
        val valueWidth = ChannelIdUtils.normalizeWidth(textMeasurer.measure(text, style).size.width)
        // If the value is wider than the row, maxWidthPx turns negative, so the title can never
        // fit and ends ellipsized.
        val available = composableWidth.floatValue - valueWidth
        maxWidthPx = (available - SpacingConstants.horizontalPadding).toInt()
        titleWidthNeeded = ChannelIdUtils.normalizeWidth(
            textMeasurer.measure(title, style, overflow = TextOverflow.Ellipsis, softWrap = false).size.width
        )
        val shrink = titleWidthNeeded > maxWidthPx && style.fontSize > minTextSize && needsAutoSize
        if (shrink) {
            style = style.copy(fontSize = (style.fontSize.value - 1).sp)
        }
    } while (shrink)
    // If the title still overflows after shrinking, it is ellipsized and capped at maxWidthPx;
    // otherwise it keeps its measured width with Clip.
    if (titleWidthNeeded > maxWidthPx) {
        ellipsizing.value = TextOverflow.Ellipsis
        chosenTitleWidth.intValue = maxWidthPx
    } else {
        ellipsizing.value = TextOverflow.Clip
        chosenTitleWidth.intValue = titleWidthNeeded
    }
    // This is the last shrunk size, written even when ellipsis is also applied.
    fontSize.value = style.fontSize
}
