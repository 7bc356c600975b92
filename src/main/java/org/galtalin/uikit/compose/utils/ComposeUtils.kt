/*
 * Watches the activity's window layout and keeps a Compose state set to a device class: FOLDABLE
 * when isFolded reports the layout folded, otherwise a class chosen from the maximum window width
 * in dp. The collection suspends until the calling coroutine is cancelled, writing each new result
 * to the state.
 */
package org.galtalin.uikit.compose.utils

import androidx.activity.ComponentActivity
import androidx.compose.runtime.MutableState
import androidx.window.layout.WindowInfoTracker
import androidx.window.layout.WindowMetricsCalculator
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOn

suspend fun collectDeviceType(activity: ComponentActivity, deviceType: MutableState<DeviceType>) {

    val layoutFlow = WindowInfoTracker.getOrCreate(activity).windowLayoutInfo(activity)

    layoutFlow
        .flowOn(Dispatchers.Main)
        .collect { layoutInfo ->
            val newDevice = if (isFolded(layoutInfo)) {
                DeviceType.FOLDABLE
            } else {
                val windowMetrics = WindowMetricsCalculator.getOrCreate().computeMaximumWindowMetrics(activity)
                // Pixels divided by density give dp, e.g. 1600 px at density 2.0 is 800 dp, which
                // is TABLET_SMALL; widths under 600 dp or from 2560 dp up all fall to MOBILE.
                val widthDp = (windowMetrics.bounds.width() / activity.resources.displayMetrics.density).toInt()

                when (widthDp) {
                    in 600..839 -> DeviceType.TABLET_SMALL
                    in 840..1279 -> DeviceType.TABLET_LARGE
                    in 1280..2559 -> DeviceType.WEB
                    else -> DeviceType.MOBILE
                }
            }
            deviceType.value = newDevice
        }
}
