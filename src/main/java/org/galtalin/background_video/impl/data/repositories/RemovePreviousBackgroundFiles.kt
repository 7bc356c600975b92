/*
 * Deletes every entry in the background directory whose name contains "previous", such as the
 * files renameVideoFile and renamePreviewFile produce.
 */
package org.galtalin.background_video.impl.data.repositories

import java.io.File

internal suspend fun BackgroundVideoRepositoryImpl.removePreviousBackgroundFiles() {
    val file = File(fileDirectory.context.filesDir, fileDirectory.directoryName).apply {
        mkdirs()
    }
    file.list()?.filter { it.contains("previous") }?.forEach {
        val targetFile = File(file, it)
        if (targetFile.exists()) targetFile.delete()
    }
}
