package org.galtalin.background_video.impl.data.repositories

import remote.ImageServiceHolder
import api.BackgroundVideoService
import models.DownloadImageModel

private suspend fun ImageServiceHolder.getDownloadImageModel(url: String, size: Long): DownloadImageModel {
    // size goes to getService, not to getImage; a() and d() fill the model in that order.
    return serviceGenerator.getService(BackgroundVideoService::class, size).getImage(url).let {
        DownloadImageModel(it.a(), it.d())
    }
}
