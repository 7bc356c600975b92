/*
 * Builds the current background model from files already saved in the app's background directory,
 * creating that directory if needed. Each of the six slots takes the path of the first entry whose
 * name contains its size marker, such as "full_video_small". The names renameVideoFile and
 * renamePreviewFile give to promoted files are what is found here.
 */
package org.galtalin.background_video.impl.data.repositories

import gc0.LuxuryDomainToggled
import java.io.File

internal suspend fun BackgroundVideoRepositoryImpl.getCurrentVideoUriModel(): LuxuryDomainToggled {
    val file = File(fileDirectory.context.filesDir, fileDirectory.directoryName).apply {
        mkdirs()
    }
    // The directory is listed again for each slot; a slot stays null when no name matches or the
    // listing returns null.
    val videoFullPathSmall = file.list()?.firstOrNull { it.contains("full_video_small") }?.let { File(file, it).path }
    val imageFullPathSmall = file.list()?.firstOrNull { it.contains("full_image_small") }?.let { File(file, it).path }
    val videoFullPathMedium = file.list()?.firstOrNull { it.contains("full_video_medium") }?.let { File(file, it).path }
    val imageFullPathMedium = file.list()?.firstOrNull { it.contains("full_image_medium") }?.let { File(file, it).path }
    val videoFullPathLarge = file.list()?.firstOrNull { it.contains("full_video_large") }?.let { File(file, it).path }
    val imageFullPathLarge = file.list()?.firstOrNull { it.contains("full_image_large") }?.let { File(file, it).path }
    return LuxuryDomainToggled(
        videoPathSmall = videoFullPathSmall,
        imagePathSmall = imageFullPathSmall,
        videoPathMedium = videoFullPathMedium,
        imagePathMedium = imageFullPathMedium,
        videoPathLarge = videoFullPathLarge,
        imagePathLarge = imageFullPathLarge
    )
}
