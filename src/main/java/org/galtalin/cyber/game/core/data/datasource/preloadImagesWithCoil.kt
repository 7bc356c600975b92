/*
 * Preloads a list of images through Coil in parallel and reports one flag, which is SUCCESS only
 * if every request succeeded.
 */
package org.galtalin.cyber.game.core.data.datasource

import android.content.Context
import coil3.ImageLoader
import coil3.request.SuccessResult
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import org.galtalin.cyber.game.core.domain.Flag

internal suspend fun preloadImagesWithCoil(
    context: Context,
    imageLoader: ImageLoader,
    imageUrls: List<String>
): Flag {
    // coroutineScope waits for all the async loads; if one throws, the others are cancelled and
    // the exception propagates instead of a flag.
    val results = coroutineScope {
        imageUrls.map { url ->
            async {
                loadPreloadImage(context, imageLoader, url)
            }
        }.awaitAll()
    }
    // An empty list gives SUCCESS, because any finds no non-success result.
    return if (results.any { it !is SuccessResult }) Flag.FAILURE else Flag.SUCCESS
}
