package org.galtalin.ui_core.utils

object ChannelIdUtils {
    /** A measured width as a layout width: never negative. */
    fun normalizeWidth(width: Int): Int = width.coerceAtLeast(0)
}
