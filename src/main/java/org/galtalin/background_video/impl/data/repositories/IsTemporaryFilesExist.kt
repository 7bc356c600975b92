/*
 * Reports whether any entry in the background directory has "temporary" in its name; returns false
 * when none does or the listing fails.
 */
package org.galtalin.background_video.impl.data.repositories

import java.io.File

internal suspend fun BackgroundVideoRepositoryImpl.isTemporaryFilesExist(): Boolean {
    File(fileDirectory.context.filesDir, fileDirectory.directoryName).apply {
        mkdirs()
    }.list()?.let { list -> list.firstOrNull { file -> file.contains("temporary") } }?.let {
        return it.isNotEmpty()
    }
    return false
}
