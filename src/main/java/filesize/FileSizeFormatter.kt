/*
 * Formats a byte count as a short, locale-aware size string through Android's Formatter.
 */
package filesize

import android.content.Context
import android.text.format.Formatter

object FileSizeFormatter {
    fun format(context: Context, size: Long): String = Formatter.formatShortFileSize(context, size)
}
