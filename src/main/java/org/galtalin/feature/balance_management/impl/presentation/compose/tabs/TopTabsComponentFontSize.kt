package org.galtalin.feature.balance_management.impl.presentation.compose.tabs

import androidx.compose.runtime.MutableState
import tokens.TextSizes
import x3.x_2

private fun updateTopTabsFontSize(
    isExpandable: Boolean,
    topEllipsis: MutableState<Boolean>,
    fontSize: MutableState<x_2>
) {
    // Large size only when the tabs are expandable and the top text is not ellipsized, otherwise
    // small.
    val newFontSize = if (!topEllipsis.value && isExpandable) {
        TextSizes.largeSize
    } else {
        TextSizes.smallSize
    }
    fontSize.value = x_2(newFontSize)
}
