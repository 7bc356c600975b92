/*
 * Device kinds: foldable, small or large tablet, web, or mobile.
 */
package org.galtalin.uikit.compose.utils

enum class DeviceType {
    FOLDABLE,
    TABLET_SMALL,
    TABLET_LARGE,
    WEB,
    MOBILE,
}
