/*
 * Downloads a video into a temporary file, then saves its prefix and clears its cache using the
 * encrypted prefix and urn, and finally posts a finished event if notification is allowed.
 */
package org.galtalin.background_video.impl.presentation

import encryption.EncryptedVideoUrn
import java.io.File

internal suspend fun BackgroundVideoViewModel.downloadVideoInBackground(
    videoUrn: String,
    temporaryVideoFile: File,
    freeSpace: Long,
    prefix: String,
    encryptedVideoUrn: EncryptedVideoUrn
) {
    // These suspend calls run one after another, so the prefix is saved only after the download
    // returns, and an exception here skips all later steps.
    downloadVideoUseCase.execute(
        fileUrn = videoUrn,
        targetFile = temporaryVideoFile,
        availableSpace = freeSpace
    )

    saveVideoPrefixUseCase.execute(
        encryptedPrefix = prefix,
        encryptedVideoUrn = encryptedVideoUrn
    )

    clearVideoCacheUseCase.execute(
        encryptedPrefix = prefix,
        encryptedVideoUrn = encryptedVideoUrn
    )

    // The finished event is posted only when shouldNotify returns true.
    if (shouldNotify(show = true)) {
        uiEvents.post(VideoDownloadEvent.Finished)
    }
}
