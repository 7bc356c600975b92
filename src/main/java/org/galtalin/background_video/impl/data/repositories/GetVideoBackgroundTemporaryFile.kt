/*
 * Creates, if absent, an empty file named "temporary_video_" plus prefix and urn in the background
 * directory, and returns it.
 */
package org.galtalin.background_video.impl.data.repositories

import java.io.File

internal suspend fun BackgroundVideoRepositoryImpl.getVideoBackgroundTemporaryFile(
    prefix: String,
    urn: String
): File {
    val file = File(fileDirectory.context.filesDir, fileDirectory.directoryName).apply {
        mkdirs()
    }
    return File(file, "temporary_video_${prefix.plus(urn)}").apply {
        createNewFile()
    }
}
