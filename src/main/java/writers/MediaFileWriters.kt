package writers

import java.io.File
import java.io.FileOutputStream
import java.io.InputStream

/** Writes a downloaded stream to its file: appended once a download is [resumed], from the start otherwise. */
open class MediaFileWriter {
    var resumed: Boolean = false

    fun write(file: File, input: InputStream, buffer: ByteArray) {
        FileOutputStream(file, resumed).use { output ->
            while (true) {
                val count = input.read(buffer)
                if (count < 0) break
                output.write(buffer, 0, count)
            }
        }
    }
}

class ImageFileWriter : MediaFileWriter()

class VideoFileWriter : MediaFileWriter()
