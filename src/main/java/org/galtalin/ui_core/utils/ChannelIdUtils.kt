package org.galtalin.ui_core.utils

object ChannelIdUtils {
    fun normalizeWidth(width: Int): Int = width.coerceAtLeast(0)

    /** The notification channel id: [suffix] under the app's base channel id when there is one. */
    fun getChannelId(base: String?, suffix: String): String = if (base.isNullOrEmpty()) suffix else "${base}_$suffix"
}
