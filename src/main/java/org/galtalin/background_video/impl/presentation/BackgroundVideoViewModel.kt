/*
 * A single events value carries the latest outcome of a download. Download steps post into it
 * through uiEvents, and a retry event left there is what retryPending, called by the service,
 * picks up. Each start method gets the temporary file for the prefix and the encrypted urn, then
 * runs the download. On any error except cancellation, it hands the error to its handler. It then
 * deletes the file if the file has no bytes, while a partly written file is kept, so a later
 * download resumes from its length.
 */
package org.galtalin.background_video.impl.presentation

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.MutableStateFlow
import org.galtalin.background_video.impl.data.repositories.BackgroundVideoRepositoryImpl
import org.galtalin.background_video.impl.data.repositories.getPreviewBackgroundTemporaryFile
import org.galtalin.background_video.impl.data.repositories.getVideoBackgroundTemporaryFile
import org.galtalin.background_video.impl.domain.ClearPreviewCacheUseCase
import org.galtalin.background_video.impl.domain.ClearVideoCacheUseCase
import org.galtalin.background_video.impl.domain.DownloadPreviewUseCase
import org.galtalin.background_video.impl.domain.DownloadVideoUseCase
import org.galtalin.background_video.impl.domain.SavePreviewPrefixUseCase
import org.galtalin.background_video.impl.domain.SaveVideoPrefixUseCase
import remote.ImageServiceHolder
import remote.VideoServiceHolder
import urn.EncryptedPreviewUrn
import urn.EncryptedVideoUrn

/** The download service's logic: runs each download, saves or clears its files and reports the result in [events]. */
class BackgroundVideoViewModel(
    private val repository: BackgroundVideoRepositoryImpl,
    videoServiceHolder: VideoServiceHolder,
    imageServiceHolder: ImageServiceHolder,
) {
    /**
     * null means no outcome is pending; the service resets this to null before each request.
     */
    val events = MutableStateFlow<BackgroundVideoModuleEvent?>(null)
    /**
     * An inner class, so the events it posts go into this view model's own events.
     */
    val uiEvents = UiEvents()
    val downloadVideoUseCase = DownloadVideoUseCase(videoServiceHolder)
    val saveVideoPrefixUseCase = SaveVideoPrefixUseCase(repository)
    val clearVideoCacheUseCase = ClearVideoCacheUseCase(repository)
    val downloadPreviewUseCase = DownloadPreviewUseCase(imageServiceHolder)
    val savePreviewPrefixUseCase = SavePreviewPrefixUseCase(repository)
    val clearPreviewCacheUseCase = ClearPreviewCacheUseCase(repository)

    suspend fun startDownloadVideo(videoUrn: String, freeSpace: Long, prefix: String, encryptedVideoUrn: EncryptedVideoUrn) {
        val file = repository.getVideoBackgroundTemporaryFile(prefix, encryptedVideoUrn.value)
        // The handler runs before the empty-file check, so it still sees the file as it was when
        // the download failed.
        catching({ handleDownloadVideoError(it, videoUrn, prefix, encryptedVideoUrn); if (file.length() == 0L) file.delete() }) {
            downloadVideoInBackground(videoUrn, file, freeSpace, prefix, encryptedVideoUrn)
        }
    }

    suspend fun startDownloadPreview(freeSpace: Long, previewUrn: String, prefix: String, encryptedPreviewUrn: EncryptedPreviewUrn) {
        val file = repository.getPreviewBackgroundTemporaryFile(prefix, encryptedPreviewUrn.value)
        // Follows the same error path as the video download, using the preview handler and the
        // preview file.
        catching({ handleDownloadPreviewError(it, previewUrn, prefix, encryptedPreviewUrn); if (file.length() == 0L) file.delete() }) {
            downloadPreviewFile(previewUrn, file, freeSpace, prefix, encryptedPreviewUrn)
        }
    }

    /** Runs the download that a pending retry event asks for. */
    suspend fun retryPending(freeSpace: Long) {
        when (val event = events.value) {
            is BackgroundVideoModuleEvent.RetryPreviewDownloadEvent -> {
                // Cleared before the retry runs, so each event is run only once, and a retry that
                // fails again can post a new event for the service's next round.
                events.value = null
                retryDownloadPreview(freeSpace, event.previewUrn, event.prefix, event.encryptedPreviewUrn)
            }
            is BackgroundVideoModuleEvent.RetryVideoDownloadEvent -> {
                events.value = null
                retryDownloadVideo(event.videoUrn, freeSpace, event.prefix, event.encryptedVideoUrn)
            }
            else -> Unit
        }
    }

    /** A finished download always reports; a failure only when nothing else is pending. */
    fun shouldEmit(show: Boolean): Boolean = show || events.value == null

    /**
     * Uses the same rule as shouldEmit. Example: show false while a retry event is pending gives
     * false.
     */
    fun shouldNotify(show: Boolean): Boolean = shouldEmit(show)

    /**
     * CancellationException is rethrown, so a cancelled service scope stops the download instead
     * of reaching onError.
     */
    private suspend fun catching(onError: suspend (Throwable) -> Unit, block: suspend () -> Unit) {
        try {
            block()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            onError(e)
        }
    }

    inner class UiEvents {
        fun post(event: BackgroundVideoModuleEvent) {
            // A new event replaces whatever event was pending.
            events.value = event
        }
    }
}
