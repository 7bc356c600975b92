/*
 * Downloads images through Glide one after another, blocking on each, and folds the outcomes into
 * a single flag.
 */
package org.galtalin.cyber.game.core.data.datasource

import android.content.Context
import com.bumptech.glide.Glide
import org.galtalin.cyber.game.core.domain.Flag
import urls.UrlBuilder

internal fun preloadImagesWithGlide(context: Context, imageUrls: List<String>): Flag {
    val results =
        imageUrls.map { url ->
            runCatching {
                val urlBuilder = UrlBuilder()
                urlBuilder.append(url)
                // get() blocks the calling thread until this download finishes or fails.
                Glide.with(context)
                    .downloadOnly()
                    .load(urlBuilder.value.toString())
                    .submit()
                    .get()
            }
        }
    if (results.isEmpty()) return Flag.SUCCESS
    // A single failure gives FAILURE; for example, three URLs with one error report FAILURE.
    return if (results.any { it.isFailure }) Flag.FAILURE else Flag.SUCCESS
}
