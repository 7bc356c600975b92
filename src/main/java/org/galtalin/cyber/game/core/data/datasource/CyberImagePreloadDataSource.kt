package org.galtalin.cyber.game.core.data.datasource

import android.content.Context
import coil3.ImageLoader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.galtalin.cyber.game.core.domain.Flag

/** Loads a game's images before its content shows, with Coil, or with Glide where [useGlide] says so. */
class CyberImagePreloadDataSource(
    private val context: Context,
    private val imageLoader: ImageLoader,
    private val useGlide: () -> Boolean,
) {
    suspend fun preload(imageUrls: List<String>): Flag =
        if (useGlide()) withContext(Dispatchers.IO) { preloadImagesWithGlide(context, imageUrls) }
        else preloadImagesWithCoil(context, imageLoader, imageUrls)
}
