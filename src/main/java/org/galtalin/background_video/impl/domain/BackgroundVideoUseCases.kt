/*
 * Holds the steps that the background view model runs for a download. The first kind fetches a
 * video or a preview from where its file leaves off. The second kind saves or clears the temporary
 * file through the repository. Both downloads ask the service for the body from the file's current
 * length. They reject a body larger than the free space and then check that the file grew by
 * exactly the body's length. Save and clear pass the prefix and the encrypted urn's value on to
 * the repository.
 */
package org.galtalin.background_video.impl.domain

import fileutils.FileUtils
import java.io.File
import java.io.IOException
import org.galtalin.background_video.impl.data.repositories.BackgroundVideoRepositoryImpl
import org.galtalin.background_video.impl.data.repositories.getDownloadImageModel
import org.galtalin.background_video.impl.data.repositories.getDownloadVideoModel
import org.galtalin.background_video.impl.data.repositories.removeTemporaryPreviewFile
import org.galtalin.background_video.impl.data.repositories.removeTemporaryVideoFile
import org.galtalin.background_video.impl.data.repositories.renamePreviewFile
import org.galtalin.background_video.impl.data.repositories.renameVideoFile
import org.galtalin.background_video.impl.data.repositories.writeImageToFile
import org.galtalin.background_video.impl.data.repositories.writeVideoToFile
import org.galtalin.ui_core.exception.CorruptedFileException
import remote.ImageServiceHolder
import remote.VideoServiceHolder
import urn.EncryptedPreviewUrn
import urn.EncryptedVideoUrn
import writers.ImageFileWriter
import writers.VideoFileWriter

/** Downloads the rest of a video into [targetFile], from the bytes that it already holds on. */
class DownloadVideoUseCase(private val holder: VideoServiceHolder) {
    suspend fun execute(fileUrn: String, targetFile: File, availableSpace: Long) {
        // The bytes already in the file become the offset, so a partly written file is resumed
        // rather than restarted.
        val offset = FileUtils.length(targetFile)
        val model = holder.getDownloadVideoModel(fileUrn, offset)
        // Checked before anything is written, so a body that cannot fit leaves the file as it was.
        checkSpace(model.contentLength, availableSpace)
        VideoFileWriter().writeVideoToFile(targetFile, model)
        // Example: a file holding 4000 bytes and a body of 6000 bytes must end at 10000 bytes. Any
        // other length throws CorruptedFileException.
        checkLength(targetFile, offset + model.contentLength)
    }
}

/**
 * Follows the same resume, space and length steps as the video download, but for a preview image.
 */
class DownloadPreviewUseCase(private val holder: ImageServiceHolder) {
    suspend operator fun invoke(previewUrn: String, file: File, freeSpace: Long) {
        val offset = FileUtils.length(file)
        val model = holder.getDownloadImageModel(previewUrn, offset)
        checkSpace(model.contentLength, freeSpace)
        ImageFileWriter().writeImageToFile(file, model)
        checkLength(file, offset + model.contentLength)
    }
}

private fun checkSpace(length: Long, freeSpace: Long) {
    // Only the body still to download is compared with the free space, not the bytes already on
    // disk.
    if (length > freeSpace) throw IOException("$length bytes do not fit in $freeSpace free bytes")
}

private fun checkLength(file: File, expected: Long) {
    // Compares the whole file with the expected total, not just the bytes written in this call.
    if (file.length() != expected) throw CorruptedFileException()
}

/**
 * Hands the prefix and the encrypted urn's value to the repository's renameVideoFile.
 */
class SaveVideoPrefixUseCase(private val repository: BackgroundVideoRepositoryImpl) {
    suspend fun execute(encryptedPrefix: String, encryptedVideoUrn: EncryptedVideoUrn) =
        repository.renameVideoFile(encryptedPrefix, encryptedVideoUrn.value)

    /**
     * Gives the same result as execute, for callers that invoke the object directly.
     */
    suspend operator fun invoke(prefix: String, encryptedVideoUrn: EncryptedVideoUrn) = execute(prefix, encryptedVideoUrn)
}

/**
 * Hands the prefix and the encrypted urn's value to the repository's removeTemporaryVideoFile.
 */
class ClearVideoCacheUseCase(private val repository: BackgroundVideoRepositoryImpl) {
    suspend fun execute(encryptedPrefix: String, encryptedVideoUrn: EncryptedVideoUrn) =
        repository.removeTemporaryVideoFile(encryptedPrefix, encryptedVideoUrn.value)

    suspend operator fun invoke(prefix: String, encryptedVideoUrn: EncryptedVideoUrn) = execute(prefix, encryptedVideoUrn)
}

class SavePreviewPrefixUseCase(private val repository: BackgroundVideoRepositoryImpl) {
    suspend operator fun invoke(prefix: String, encryptedPreviewUrn: EncryptedPreviewUrn) =
        repository.renamePreviewFile(prefix, encryptedPreviewUrn.value)
}

class ClearPreviewCacheUseCase(private val repository: BackgroundVideoRepositoryImpl) {
    suspend operator fun invoke(prefix: String, encryptedPreviewUrn: EncryptedPreviewUrn) =
        repository.removeTemporaryPreviewFile(prefix, encryptedPreviewUrn.value)
}
