/*
 * Three app themes. fromOrdinal maps 0, 1 and 2 to LIGHT, DARK and NIGHT, and any other number,
 * e.g. 7 or -1, to LIGHT.
 */
package org.galtalin.onexcore.themes

enum class Theme {
    LIGHT,
    DARK,
    NIGHT;

    companion object {
        fun fromOrdinal(ordinal: Int): Theme = entries.getOrElse(ordinal) { LIGHT }

        fun isLight(theme: Theme): Boolean = theme == LIGHT

        fun isDark(theme: Theme): Boolean = theme == DARK

        fun isNight(theme: Theme): Boolean = theme == NIGHT
    }
}
