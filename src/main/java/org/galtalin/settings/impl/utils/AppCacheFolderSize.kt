/*
 * Sums the sizes of every file under the cache directory, in megabytes rounded to one decimal.
 */
package org.galtalin.settings.impl.utils

import android.content.Context
import kotlin.math.round

suspend fun getAppCacheFolderSizeInMb(context: Context): Double {
    var cacheSize: Double = 0.0

    try {
        val cacheSizeB = context.cacheDir.walkTopDown().filter { it.isFile }.sumOf { it.length() }

        // For example, 1572864 bytes gives 1.5; an exception here leaves 0.0.
        cacheSize = cacheSizeB.toDouble() / (1024 * 1024)
        // Rounded to one decimal place
        cacheSize = round(cacheSize * 10) / 10
    } catch (e: Exception) {
        e.printStackTrace()
    }

    return cacheSize
}
