/*
 * Copies a stored height-offset limit into a top app bar's scroll state when a scroll behavior is
 * present.
 */
package org.galtalin.statistic.lineup.presentation.compose

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.TopAppBarScrollBehavior
import androidx.compose.runtime.MutableFloatState

@OptIn(ExperimentalMaterial3Api::class)
internal suspend fun syncTopBarHeightOffset(
    scrollBehavior: TopAppBarScrollBehavior?,
    heightOffsetLimit: MutableFloatState
) {
    // When the behavior is null, null differs from the float, but the safe-call assignment then
    // does nothing.
    if (scrollBehavior?.state?.heightOffsetLimit != heightOffsetLimit.floatValue) {
        scrollBehavior?.state?.heightOffsetLimit = heightOffsetLimit.floatValue
    }
}
