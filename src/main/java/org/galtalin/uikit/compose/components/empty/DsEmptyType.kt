/*
 * Style and colour options of an empty view, one value each.
 */
package org.galtalin.uikit.compose.components.empty

enum class DsEmptyStyleType {
    LOTTIE,
}

enum class DsEmptyColorType {
    THEME,
}
