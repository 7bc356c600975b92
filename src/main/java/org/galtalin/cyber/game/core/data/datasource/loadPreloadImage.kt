/*
 * Builds one Coil image request for a URL passed through UrlBuilder, executes it and returns the
 * result for the caller to check.
 */
package org.galtalin.cyber.game.core.data.datasource

import android.content.Context
import coil3.ImageLoader
import coil3.request.ImageRequest
import coil3.request.ImageResult
import urls.UrlBuilder

internal suspend fun loadPreloadImage(
    context: Context,
    imageLoader: ImageLoader,
    url: String
): ImageResult {
    val urlBuilder = UrlBuilder()
    urlBuilder.append(url)
    // execute suspends until the request finishes; the extras entry is set to false on this
    // request only.
    return imageLoader.execute(
        ImageRequest.Builder(context)
            .data(urlBuilder.value.toString())
            .apply { extras[xa.i_2.f] = false }
            .build()
    )
}
