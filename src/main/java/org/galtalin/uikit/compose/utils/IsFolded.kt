package org.galtalin.uikit.compose.utils

import androidx.window.layout.FoldingFeature
import androidx.window.layout.WindowLayoutInfo

/** True when the window has a fold that is half opened. */
fun isFolded(layoutInfo: WindowLayoutInfo): Boolean =
    layoutInfo.displayFeatures.any { it is FoldingFeature && it.state == FoldingFeature.State.HALF_OPENED }
