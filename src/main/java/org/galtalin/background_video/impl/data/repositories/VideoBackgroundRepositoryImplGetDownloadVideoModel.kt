package org.galtalin.background_video.impl.data.repositories

import remote.VideoServiceHolder
import api.BackgroundVideoService
import models.DownloadVideoModel

internal suspend fun VideoServiceHolder.getDownloadVideoModel(url: String, size: Long): DownloadVideoModel {
    // size goes to getService, not to getVideo; the length and the stream fill the model in that order.
    return serviceGenerator.getService(BackgroundVideoService::class, size).getVideo(url).let {
        DownloadVideoModel(it.contentLength(), it.byteStream())
    }
}
