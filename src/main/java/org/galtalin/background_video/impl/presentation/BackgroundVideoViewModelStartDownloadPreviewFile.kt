/*
 * Downloads a preview into the temporary file, then saves the prefix for the encrypted urn and
 * clears the preview cache before possibly emitting success.
 */
package org.galtalin.background_video.impl.presentation

import java.io.File
import urn.EncryptedPreviewUrn

internal suspend fun BackgroundVideoViewModel.downloadPreviewFile(
    previewUrn: String,
    temporaryPreviewFile: File,
    freeSpace: Long,
    prefix: String,
    encryptedPreviewUrn: EncryptedPreviewUrn
) {
    // If this throws, the save, clear and emit steps below are all skipped and the error
    // propagates to the caller.
    downloadPreviewUseCase(
        previewUrn,
        temporaryPreviewFile,
        freeSpace
    )

    savePreviewPrefixUseCase(prefix, encryptedPreviewUrn)
    clearPreviewCacheUseCase(prefix, encryptedPreviewUrn)

    if (shouldEmit(true)) {
        events.value = BackgroundVideoModuleEvent.SuccessDownloadEvent
    }
}
