package org.galtalin.background_video.impl.presentation

import urn.EncryptedPreviewUrn
import urn.EncryptedVideoUrn

/** What a download of the background service came to. */
sealed interface BackgroundVideoModuleEvent {
    /** The downloaded file is the background now. */
    data object SuccessDownloadEvent : BackgroundVideoModuleEvent

    /** The download failed. */
    data object ErrorDownloadEvent : BackgroundVideoModuleEvent

    data class RetryPreviewDownloadEvent(
        val previewUrn: String,
        val prefix: String,
        val encryptedPreviewUrn: EncryptedPreviewUrn,
    ) : BackgroundVideoModuleEvent

    /** The downloaded video came corrupted: it is to be downloaded again. */
    data class RetryVideoDownloadEvent(
        val videoUrn: String,
        val prefix: String,
        val encryptedVideoUrn: EncryptedVideoUrn,
    ) : BackgroundVideoModuleEvent
}

/** The downloaded video is the background now. */
sealed interface VideoDownloadEvent : BackgroundVideoModuleEvent {
    data object Finished : VideoDownloadEvent
}
