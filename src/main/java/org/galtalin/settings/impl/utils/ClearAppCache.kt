/*
 * Deletes the cache tree bottom-up so each folder is empty when deleted.
 */
package org.galtalin.settings.impl.utils

import android.content.Context

suspend fun clearAppCache(context: Context) {
    try {
        context.cacheDir.walkBottomUp().forEach { it.delete() }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}
