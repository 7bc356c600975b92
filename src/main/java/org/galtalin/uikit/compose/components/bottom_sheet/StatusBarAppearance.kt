package org.galtalin.uikit.compose.components.bottom_sheet

import android.os.Build
import android.view.Window
import androidx.core.view.WindowInsetsControllerCompat

/**
 * Передаёт признак светлой темы контроллеру оформления окна.
 *
 * @param window окно
 * @param lightTheme признак светлой темы
 */
internal fun applyStatusBarAppearance(window: Window, lightTheme: Boolean) {
    val decorView = window.decorView
    // The controller picks its variant by the running SDK level.
    val controller = WindowInsetsControllerCompat(window, decorView)
    controller.isAppearanceLightStatusBars = lightTheme
    // The contrast scrim is switched off only on Q and above.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        window.isStatusBarContrastEnforced = false
    }
}
