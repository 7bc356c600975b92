/*
 * Decides what a failed video download leads to, in the same way as the preview handler but with
 * the video use cases. A 416 saves the prefix and clears the cache, a corrupted file clears the
 * cache and requests a retry, and any other error reports failure.
 */
package org.galtalin.background_video.impl.presentation

import org.galtalin.ui_core.exception.CorruptedFileException
import urn.EncryptedVideoUrn
import retrofit2.HttpException

internal suspend fun BackgroundVideoViewModel.handleDownloadVideoError(
    throwable: Throwable,
    videoUrn: String,
    prefix: String,
    encryptedVideoUrn: EncryptedVideoUrn
) {
    when {
        // 416 Range Not Satisfiable
        throwable is HttpException && throwable.code() == 416 -> {
            // A 416 runs the same save and clear steps used after a finished download; success is
            // then emitted only if shouldEmit(false) allows it.
            saveVideoPrefixUseCase(prefix, encryptedVideoUrn)
            clearVideoCacheUseCase(prefix, encryptedVideoUrn)

            if (shouldEmit(false)) {
                events.value = BackgroundVideoModuleEvent.SuccessDownloadEvent
            }
        }

        throwable is CorruptedFileException -> {
            clearVideoCacheUseCase(prefix, encryptedVideoUrn)
            // This takes effect only while events holds null, so a pending event is not
            // overwritten by the retry request.
            events.compareAndSet(
                null, BackgroundVideoModuleEvent.RetryVideoDownloadEvent(
                    videoUrn, prefix, encryptedVideoUrn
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
