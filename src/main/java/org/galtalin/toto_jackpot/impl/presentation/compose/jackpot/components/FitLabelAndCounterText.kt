/*
 * Searches downward for one font size at which a label and a counter, each measured on a single
 * line, fit together within the box's maximum width, and stores that size in the given state.
 */
package org.galtalin.toto_jackpot.impl.presentation.compose.jackpot.components

import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextMeasurer
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp

// Shrinks the font size by 1sp until label and counter fit side by side into the available width.
internal suspend fun fitLabelAndCounterText(
    density: Density,
    labelStyle: TextStyle,
    minTextSize: TextUnit,
    textMeasurer: TextMeasurer,
    label: String,
    counter: String,
    counterStyle: TextStyle,
    boxWithConstraints: BoxWithConstraintsScope,
    resultTextSize: MutableState<TextUnit>
) {
    // Converts the dp constraint to pixels so it compares directly with the measured text widths.
    val maxWidthPx = with(density) { boxWithConstraints.maxWidth.toPx() }
    var fontSize = labelStyle.fontSize

    while (fontSize >= minTextSize) {
        val labelWidth =
            textMeasurer.measure(
                text = AnnotatedString(label),
                style = labelStyle.copy(fontSize = fontSize),
                maxLines = 1
            ).size.width

        val counterWidth =
            textMeasurer.measure(
                text = AnnotatedString(counter),
                style = counterStyle.copy(fontSize = fontSize),
                maxLines = 1
            ).size.width

        val needsWidth = labelWidth + counterWidth
        if (needsWidth <= maxWidthPx) {
            resultTextSize.value = fontSize
            break
        }

        // Example: starting at 16sp with a 12sp minimum, the loop tries 16, 15, 14, 13 and 12
        // before exiting.
        fontSize = (fontSize.value - 1f).sp
    }

    // True when no tried size fit, or when the label style already starts below the minimum; the
    // state then gets the minimum anyway.
    if (fontSize < minTextSize) {
        resultTextSize.value = minTextSize
    }
}
