/*
 * Copies heightOffsetLimit into the top app bar scroll state, writing only when the values differ;
 * with a null behavior the comparison is true, but the safe-call assignment does nothing.
 */
package org.galtalin.toto_bet.core.presentation.compose

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.TopAppBarScrollBehavior
import androidx.compose.runtime.MutableFloatState

/**
 * Keeps the scroll behavior's height offset limit in sync with [heightOffsetLimit].
 */
@OptIn(ExperimentalMaterial3Api::class)
fun syncHeightOffset(
    scrollBehavior: TopAppBarScrollBehavior?,
    heightOffsetLimit: MutableFloatState
) {
    if (scrollBehavior?.state?.heightOffsetLimit != heightOffsetLimit.floatValue) {
        scrollBehavior?.state?.heightOffsetLimit = heightOffsetLimit.floatValue
    }
}
