/*
 * Copies the status bar's top inset, converted to Dp, into a Compose state by installing an insets
 * listener on the window's decor view.
 */
package org.galtalin.cyber.game.core.compose

import android.view.Window
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.Density
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

internal suspend fun observeStatusBarInset(
    window: Window,
    statusBarInset: MutableState<Dp>,
    density: Density
) {
    val view = window.decorView
    // This replaces any insets listener already set on the decor view; the function returns at
    // once, and the listener keeps updating the state on each insets dispatch.
    ViewCompat.setOnApplyWindowInsetsListener(view) { _, insets ->
        with(density) {
            statusBarInset.value =
                insets.getInsets(WindowInsetsCompat.Type.statusBars()).top.toDp()
        }
        // Returning the insets unchanged leaves them for the rest of the view hierarchy.
        insets
    }
}
