package org.galtalin.ui_core.utils

object ChannelIdUtils {
    fun normalizeWidth(width: Int): Int = width.coerceAtLeast(0)
}
