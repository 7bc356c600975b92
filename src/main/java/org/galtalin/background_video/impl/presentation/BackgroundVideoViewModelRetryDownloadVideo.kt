/*
 * Retries a video download by handing its arguments, in the same order, straight to
 * startDownloadVideo.
 */
package org.galtalin.background_video.impl.presentation

import urn.EncryptedVideoUrn

internal suspend fun BackgroundVideoViewModel.retryDownloadVideo(
    videoUrn: String,
    freeSpace: Long,
    prefix: String,
    encryptedVideoUrn: EncryptedVideoUrn
) {
    startDownloadVideo(videoUrn, freeSpace, prefix, encryptedVideoUrn)
}
