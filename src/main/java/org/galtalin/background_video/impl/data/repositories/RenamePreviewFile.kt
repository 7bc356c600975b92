/*
 * Promotes a temporary image to current. The first entry containing "full_image_" plus prefix is
 * renamed to prefix plus "previous_image", then the temporary file for prefix and urn becomes
 * "full_image_" plus prefix and urn.
 */
package org.galtalin.background_video.impl.data.repositories

import java.io.File

internal suspend fun BackgroundVideoRepositoryImpl.renamePreviewFile(
    prefix: String,
    urn: String
) {
    val file = File(fileDirectory.context.filesDir, fileDirectory.directoryName).apply {
        mkdirs()
    }
    val oldFile = file.listFiles()?.firstOrNull {
        it.name.contains("full_image_${prefix}")
    }
    val newFileName = "full_image_${prefix}${urn}"
    // With prefix "small_" this yields "small_previous_image", the name getPreviousVideoUriModel
    // looks for.
    oldFile?.renameTo(File(file, "${prefix}previous_image"))
    File(file, "temporary_image_${prefix.plus(urn)}").renameTo(
        File(file, newFileName)
    )
}
