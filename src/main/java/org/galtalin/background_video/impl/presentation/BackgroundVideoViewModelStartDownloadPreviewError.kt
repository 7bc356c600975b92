/*
 * Decides what a failed preview download leads to. A 416 is treated as finished, a corrupted file
 * clears the cache and queues a retry event, and any other error reports failure. The retry event
 * carries the urn, prefix and encrypted urn that retryDownloadPreview takes.
 */
package org.galtalin.background_video.impl.presentation

import org.galtalin.ui_core.exception.CorruptedFileException
import urn.EncryptedPreviewUrn
import retrofit2.HttpException

internal suspend fun BackgroundVideoViewModel.handleDownloadPreviewError(
    throwable: Throwable,
    previewUrn: String,
    prefix: String,
    encryptedPreviewUrn: EncryptedPreviewUrn
) {
    when {
        // 416 Range Not Satisfiable
        throwable is HttpException && throwable.code() == 416 -> {
            // These are the same save-then-clear steps as the success path in downloadPreviewFile,
            // but here shouldEmit gets false.
            savePreviewPrefixUseCase(prefix, encryptedPreviewUrn)
            clearPreviewCacheUseCase(prefix, encryptedPreviewUrn)

            if (shouldEmit(false)) {
                events.value = BackgroundVideoModuleEvent.SuccessDownloadEvent
            }
        }

        throwable is CorruptedFileException -> {
            clearPreviewCacheUseCase(prefix, encryptedPreviewUrn)
            // With null as the expected value, the retry event is stored only when events
            // currently holds nothing; an event already held is kept.
            events.compareAndSet(
                null, BackgroundVideoModuleEvent.RetryPreviewDownloadEvent(
                    previewUrn,
                    prefix,
                    encryptedPreviewUrn
                )
            )
        }

        else -> {
            if (shouldEmit(false)) {
                events.value = BackgroundVideoModuleEvent.ErrorDownloadEvent
            }
        }
    }
}
