/*
 * Queues a chat media download as WorkManager work through DownloadWorker.enqueueDownload. The
 * subtype of DownloadProperties decides only the image size argument: images pass their size
 * value, and plain files pass an empty string.
 */
package org.galtalin.consultantchat.data.datasources

import androidx.work.WorkManager
import org.galtalin.consultantchat.domain.models.DownloadProperties
import org.galtalin.consultantchat.presentation.workers.DownloadWorker

/**
 * Returns nothing and waits for nothing, because the download runs later in DownloadWorker, so
 * callers learn no result from this call.
 */
internal fun DownloadFileLocalDataSource.addToDownloadMediaQueue(downloadProperties: DownloadProperties) {
    when (downloadProperties) {
        is DownloadProperties.Image -> DownloadWorker.enqueueDownload(
            workManager = WorkManager.getInstance(context.applicationContext),
            mediaId = downloadProperties.mediaId,
            imageSize = downloadProperties.imageSize.value,
            fileName = downloadProperties.fileName,
            fileSize = downloadProperties.fileSize
        )

        // Plain files carry no image size
        is DownloadProperties.File -> DownloadWorker.enqueueDownload(
            workManager = WorkManager.getInstance(context.applicationContext),
            mediaId = downloadProperties.mediaId,
            imageSize = "",
            fileName = downloadProperties.fileName,
            fileSize = downloadProperties.fileSize
        )
    }
}
