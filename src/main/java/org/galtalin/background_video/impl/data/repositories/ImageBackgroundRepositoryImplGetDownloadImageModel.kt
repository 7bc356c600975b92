package org.galtalin.background_video.impl.data.repositories

import remote.ImageServiceHolder
import api.BackgroundVideoService
import models.DownloadImageModel

internal suspend fun ImageServiceHolder.getDownloadImageModel(url: String, size: Long): DownloadImageModel {
    // size goes to getService, not to getImage; the length and the stream fill the model in that order.
    return serviceGenerator.getService(BackgroundVideoService::class, size).getImage(url).let {
        DownloadImageModel(it.contentLength(), it.byteStream())
    }
}
