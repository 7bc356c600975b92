/*
 * Picks the top tabs' font size: large only when the tabs can expand and the text is not
 * ellipsized, and small otherwise.
 */
package org.galtalin.feature.balance_management.impl.presentation.compose.tabs

import androidx.compose.runtime.MutableState
import tokens.TextSizes
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp

internal fun updateTopTabsFontSize(
    isExpandable: Boolean,
    topEllipsis: MutableState<Boolean>,
    fontSize: MutableState<TextUnit>
) {
    // For example, an expandable tab whose text is ellipsized still gets the small size.
    val newFontSize = if (!topEllipsis.value && isExpandable) {
        TextSizes.largeSize
    } else {
        TextSizes.smallSize
    }
    // The TextSizes values are plain numbers and are converted to sp here.
    fontSize.value = newFontSize.sp
}
