package org.galtalin.cyber.game.universal.impl.presentation.tic_tac_toe.game_field.component

import androidx.compose.runtime.MutableState

/**
 * Controls the "pulse in" animation for a single board cell.
 *
 * If the board is animating and `animate` is true, the cell becomes
 * invisible, waits for `delay` milliseconds, then becomes visible and
 * registers a showup. Otherwise the cell is immediately visible.
 *
 * @param isAnimating     Whether the board is currently running a pulse animation.
 * @param animate         Whether this cell should play the pulse animation.
 * @param isVisible       Out-parameter that the caller may observe.
 * @param delay           Millisecond delay used when animating.
 * @param onCellShowUp    Callback invoked once the cell has been shown.
 */
suspend fun animateCellVisibility(
    isAnimating: Boolean,
    animate: Boolean,
    isVisible: MutableState<Boolean>,
    delay: Long,
    onCellShowUp: () -> Unit,
) {
    // No pulse here: show the cell at once, but still count it when animate is set, so the
    // nine-cell total can be reached.
    if (!isAnimating || !animate) {
        isVisible.value = true
        if (animate) onCellShowUp()
        return
    }

    // Hidden before suspending. If the coroutine is cancelled during the delay, the cell stays
    // hidden and is not counted.
    isVisible.value = false
    kotlinx.coroutines.delay(delay)
    isVisible.value = true
    onCellShowUp()
}
