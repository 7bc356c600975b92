package org.galtalin.uikit.compose.components.bottom_sheet

import android.os.Build
import android.view.Window
import androidx.core.view.q2_2
import androidx.core.view.r2_2
import androidx.core.view.s2_2
import androidx.core.view.t2_2
import com.huawei.hms.framework.common.a_2
import events.ErrorMessageEvent

/**
 * Передаёт признак светлой темы контроллеру оформления окна.
 *
 * @param window окно
 * @param lightTheme признак светлой темы
 */
internal fun applyStatusBarAppearance(window: Window, lightTheme: Boolean) {
    val decorView = window.decorView
    val wbc = ErrorMessageEvent(decorView)
    // The controller variant is chosen by the running SDK level, checked newest first, so each
    // device gets the first branch its version meets. Below O, q2_2 is used.
    val controller = when {
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM ->
            t2_2(window, wbc)
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ->
            s2_2(window, wbc)
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ->
            r2_2(window, wbc)
        else -> q2_2(window, wbc)
    }
    controller.e(lightTheme)
    // a_2.o is called only on Q and above.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        a_2.o(window)
    }
}
