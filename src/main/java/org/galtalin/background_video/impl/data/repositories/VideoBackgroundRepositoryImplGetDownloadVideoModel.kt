package org.galtalin.background_video.impl.data.repositories

import remote.VideoServiceHolder
import api.BackgroundVideoService
import models.DownloadVideoModel

private suspend fun VideoServiceHolder.getDownloadVideoModel(url: String, size: Long): DownloadVideoModel {
    // size goes to getService, not to getVideo; a() and d() fill the model in that order.
    return serviceGenerator.getService(BackgroundVideoService::class, size).getVideo(url).let {
        DownloadVideoModel(it.a(), it.d())
    }
}
