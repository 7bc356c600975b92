/*
 * Deletes the temporary video for prefix and urn, then deletes every entry whose name contains the
 * prefix directly followed by "temporary_video". Files that are already missing are skipped.
 */
package org.galtalin.background_video.impl.data.repositories

import java.io.File

internal suspend fun BackgroundVideoRepositoryImpl.removeTemporaryVideoFile(prefix: String, urn: String) {
    val file = File(fileDirectory.context.filesDir, fileDirectory.directoryName).apply {
        mkdirs()
    }
    File(file, "temporary_video_${prefix.plus(urn)}").apply {
        if (exists()) delete()
    }
    file.list()?.filter { it.contains(prefix.plus("temporary_video")) }?.forEach {
        val targetFile = File(file, it)
        if (targetFile.exists()) targetFile.delete()
    }
}
