/*
 * Caches font files on disk, named by the URL's last path segment, and downloads one only when its
 * file is absent.
 */
package org.galtalin.cyber.game.core.data.repository

import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Request
import org.galtalin.cyber.game.core.data.datasource.TypefaceLoaderRemoteDataSource
import org.galtalin.cyber.game.core.data.datasource.fetchTypeface

/** Keeps the fonts that game screens load from the backend in [directory]; each is downloaded once. */
class TypefaceRepository(private val dataSource: TypefaceLoaderRemoteDataSource, private val directory: File) {
    suspend fun getTypefaceFile(url: String): File {
        // Two URLs that end in the same file name share one cache file.
        val file = File(directory, url.substringAfterLast('/'))
        if (file.exists()) return file
        // A response outside 2xx throws IllegalStateException with the URL and status code, and
        // nothing is written.
        val bytes = dataSource.fetchTypeface(Request.Builder().url(url).build()).use { response ->
            check(response.isSuccessful) { "Font $url: HTTP ${response.code}" }
            response.body!!.bytes()
        }
        // Writing runs on the IO dispatcher and creates the directory first if needed.
        return withContext(Dispatchers.IO) { file.apply { parentFile?.mkdirs(); writeBytes(bytes) } }
    }
}
