/*
 * Writes the downloaded image stream to file through write, passing a resume buffer that is filled
 * from file when its length is positive.
 */
package org.galtalin.background_video.impl.data.repositories

import java.io.File
import java.io.RandomAccessFile

import writers.ImageFileWriter
import fileutils.FileUtils
import models.DownloadImageModel

internal suspend fun ImageFileWriter.writeImageToFile(
    file: File,
    downloadImageModel: DownloadImageModel
) {
    val resume = ByteArray(8192)

    val remoteLength = FileUtils.length(file)

    // At zero length the read is skipped and resumed is left as is.
    if (remoteLength > 0) {
        RandomAccessFile(file, "r").use {
            it.seek(remoteLength)
            it.read(resume, 0, resume.size)
        }
        resumed = true
    }

    downloadImageModel.stream.buffered().use { input ->
        write(file, input, resume)
    }
}
