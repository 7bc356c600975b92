/*
 * Routes a download-service request to the video or the preview download path, depending on which
 * of the four params subtypes arrives. The encrypted urn is wrapped in the matching Start or
 * Update urn type.
 */
package org.galtalin.background_video.impl.presentation

import crypto.DynamicTopViewModel
import org.galtalin.background_video.api.presentation.BackgroundVideoDownloadServiceParams
import urn.StartEncryptedPreviewUrn
import urn.StartEncryptedVideoUrn
import urn.UpdateEncryptedPreviewUrn
import urn.UpdateEncryptedVideoUrn

internal suspend fun BackgroundVideoViewModel.onIntentReceived(
    params: BackgroundVideoDownloadServiceParams,
    freeSpace: Long
) {
    val urn = params.urn
    val prefix = params.prefix
    // Encrypted once, before the branch, and shared by all four cases; the plain urn is still
    // passed along beside it.
    val encryptedUrn = DynamicTopViewModel.encrypt(urn)
    // The video branches pass urn before freeSpace, while the preview branches pass freeSpace
    // first, to match the differing parameter orders of startDownloadVideo and
    // startDownloadPreview.
    when (params) {
        is BackgroundVideoDownloadServiceParams.UpdateDestination.Video -> startDownloadVideo(
            urn,
            freeSpace,
            prefix,
            UpdateEncryptedVideoUrn(encryptedUrn)
        )

        is BackgroundVideoDownloadServiceParams.StartDestination.Video -> startDownloadVideo(
            urn,
            freeSpace,
            prefix,
            StartEncryptedVideoUrn(encryptedUrn)
        )

        is BackgroundVideoDownloadServiceParams.StartDestination.Preview -> startDownloadPreview(
            freeSpace,
            urn,
            prefix,
            StartEncryptedPreviewUrn(encryptedUrn)
        )

        is BackgroundVideoDownloadServiceParams.UpdateDestination.Preview -> startDownloadPreview(
            freeSpace,
            urn,
            prefix,
            UpdateEncryptedPreviewUrn(encryptedUrn)
        )
    }
}
