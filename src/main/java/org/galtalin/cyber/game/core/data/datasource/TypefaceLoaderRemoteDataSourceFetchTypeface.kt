/*
 * Runs a typeface download request on the IO dispatcher and returns the raw OkHttp response.
 */
package org.galtalin.cyber.game.core.data.datasource

import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Request
import okhttp3.Response

suspend fun TypefaceLoaderRemoteDataSource.fetchTypeface(request: Request): Response =
    withContext(Dispatchers.IO) {
        // Blocking execute, wrapped so Firebase Performance records the call.
        FirebasePerfOkHttpClient.execute(callFactory.newCall(request))
    }
