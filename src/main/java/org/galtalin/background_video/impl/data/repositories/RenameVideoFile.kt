/*
 * Promotes a temporary video to current. The first entry containing "full_video_" plus prefix is
 * renamed to prefix plus "previous_video", then the temporary file for prefix and urn becomes
 * "full_video_" plus prefix and urn.
 */
package org.galtalin.background_video.impl.data.repositories

import java.io.File

internal suspend fun BackgroundVideoRepositoryImpl.renameVideoFile(
    prefix: String,
    urn: String
) {
    val file = File(fileDirectory.context.filesDir, fileDirectory.directoryName).apply {
        mkdirs()
    }
    val oldFile = file.listFiles()?.firstOrNull {
        it.name.contains("full_video_${prefix}")
    }
    val newFileName = "full_video_${prefix}${urn}"
    // With prefix "small_" this yields "small_previous_video", the name getPreviousVideoUriModel
    // looks for.
    oldFile?.renameTo(File(file, "${prefix}previous_video"))
    File(file, "temporary_video_${prefix.plus(urn)}").renameTo(
        File(file, newFileName)
    )

}
