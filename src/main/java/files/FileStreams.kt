/*
 * Copies a stream into a file and closes both; any earlier contents of the file are overwritten.
 */
package files

import java.io.File
import java.io.InputStream

object FileStreams {
    fun copyToFile(file: File, input: InputStream) = input.use { source -> file.outputStream().use { source.copyTo(it) } }
}
