/*
 * Builds the model for the previous background from the saved directory, creating it if needed.
 * Each slot holds the path of the first entry whose name contains a marker such as
 * "small_previous_video". These are the names that renameVideoFile and renamePreviewFile give to
 * replaced files when the prefix is "small_".
 */
package org.galtalin.background_video.impl.data.repositories

import gc0.LuxuryDomainToggled
import java.io.File

internal suspend fun BackgroundVideoRepositoryImpl.getPreviousVideoUriModel(): LuxuryDomainToggled {
    val file = File(fileDirectory.context.filesDir, fileDirectory.directoryName).apply {
        mkdirs()
    }
    // The directory is listed again for each slot; a slot is null when nothing matches or the
    // listing fails.
    val videoPathSmall = file.list()?.firstOrNull { it.contains("small_previous_video") }?.let { File(file, it).path }
    val imagePathSmall = file.list()?.firstOrNull { it.contains("small_previous_image") }?.let { File(file, it).path }
    val videoPathMedium =
        file.list()?.firstOrNull { it.contains("medium_previous_video") }?.let { File(file, it).path }
    val imagePathMedium =
        file.list()?.firstOrNull { it.contains("medium_previous_image") }?.let { File(file, it).path }
    val videoPathLarge = file.list()?.firstOrNull { it.contains("large_previous_video") }?.let { File(file, it).path }
    val imagePathLarge = file.list()?.firstOrNull { it.contains("large_previous_image") }?.let { File(file, it).path }
    return LuxuryDomainToggled(
        videoPathSmall = videoPathSmall,
        imagePathSmall = imagePathSmall,
        videoPathMedium = videoPathMedium,
        imagePathMedium = imagePathMedium,
        videoPathLarge = videoPathLarge,
        imagePathLarge = imagePathLarge
    )
}
