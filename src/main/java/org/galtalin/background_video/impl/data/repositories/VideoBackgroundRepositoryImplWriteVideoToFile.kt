/*
 * Streams the downloaded video into file through write; when file already has a positive length,
 * resumed is set and an 8192-byte buffer read from it is passed along.
 */
package org.galtalin.background_video.impl.data.repositories

import java.io.File
import java.io.RandomAccessFile

import writers.VideoFileWriter
import fileutils.FileUtils
import models.DownloadVideoModel

internal suspend fun VideoFileWriter.writeVideoToFile(
    file: File,
    downloadVideoModel: DownloadVideoModel
) {
    val resume: ByteArray = ByteArray(8192)

    val remoteLength: Long = FileUtils.length(file)

    if (remoteLength > 0) {
        RandomAccessFile(file, "r").use {
            it.seek(remoteLength)
            it.read(resume, 0, resume.size)
        }
        resumed = true
    }

    // use closes the stream even when write throws.
    downloadVideoModel.stream.buffered().use { input ->
        write(file, input, resume)
    }
}
