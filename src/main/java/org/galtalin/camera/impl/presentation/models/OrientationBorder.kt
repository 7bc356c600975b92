/*
 * Maps device orientation angle ranges to snapped rotations of 0, 90, 180 or 270, with -1
 * undefined.
 */
package org.galtalin.camera.impl.presentation.models

enum class OrientationBorder(val border: IntRange, val degree: Int) {
    BORDER_0_TO_20(0..20, 0),
    BORDER_340_TO_360(340..360, 0),
    BORDER_70_TO_110(70..110, 90),
    BORDER_160_TO_200(160..200, 180),
    BORDER_250_TO_290(250..290, 270),
    BORDER_UNDEFINED(IntRange.EMPTY, -1),
}
