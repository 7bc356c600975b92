/*
 * Retries a preview download by rerunning startDownloadPreview with the same arguments; it adds no
 * steps of its own.
 */
package org.galtalin.background_video.impl.presentation

import urn.EncryptedPreviewUrn

internal suspend fun BackgroundVideoViewModel.retryDownloadPreview(
    freeSpace: Long,
    previewUrn: String,
    prefix: String,
    encryptedPreviewUrn: EncryptedPreviewUrn
) {
    startDownloadPreview(freeSpace, previewUrn, prefix, encryptedPreviewUrn)
}
