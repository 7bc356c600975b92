/*
 * Returns a file's length, or zero when the file does not exist.
 */
package fileutils

import java.io.File

object FileUtils {
    fun length(file: File): Long = if (file.exists()) file.length() else 0L
}
