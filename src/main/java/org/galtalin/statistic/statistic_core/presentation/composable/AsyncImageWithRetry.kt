/*
 * Keeps a success flag in step with a Coil painter's state and restarts the painter when
 * lastConnect is true and the load has not succeeded.
 */
package org.galtalin.statistic.statistic_core.presentation.composable

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import coil3.compose.AsyncImagePainter

internal fun updateLoadingState(
    lastConnect: Boolean,
    painter: AsyncImagePainter,
    state: State<AsyncImagePainter.State>,
    isLoadingSuccess: MutableState<Boolean>
) {
    // Loading counts as success here, so an in-progress request is never restarted; only Error or
    // Empty states can trigger restart().
    isLoadingSuccess.value = state.value is AsyncImagePainter.State.Success || state.value is AsyncImagePainter.State.Loading
    if (lastConnect && !isLoadingSuccess.value) {
        painter.restart()
    }
}
