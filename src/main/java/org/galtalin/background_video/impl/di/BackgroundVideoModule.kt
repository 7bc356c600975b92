/*
 * Wires the background media parts together. A single lazily built repository over the
 * "background_video" directory is shared by the loader and by every view model. The loader turns
 * each download request into a start of the download service. start runs one load for the device's
 * country in the given scope, and viewModel() builds a new view model on each call.
 */
package org.galtalin.background_video.impl.di

import android.content.Context
import api.BackgroundVideoApi
import com.google.gson.Gson
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.util.Locale
import org.galtalin.background_video.impl.data.repositories.BackgroundVideoRepositoryImpl
import org.galtalin.background_video.impl.data.repositories.FileDirectory
import org.galtalin.background_video.impl.domain.BackgroundVideoLoader
import org.galtalin.background_video.impl.presentation.BackgroundVideoDownloadService
import org.galtalin.background_video.impl.presentation.BackgroundVideoViewModel
import remote.ImageServiceHolder
import remote.MediaServiceGenerator
import remote.VideoServiceHolder

class BackgroundVideoModule(private val context: Context, gson: Gson, api: BackgroundVideoApi, private val mediaHost: MediaServiceGenerator) {
    val repository by lazy { BackgroundVideoRepositoryImpl(api, gson, FileDirectory(context, "background_video")) }
    /**
     * Each parameters object the loader emits becomes its own service start command.
     */
    val loader by lazy { BackgroundVideoLoader(repository) { context.startService(BackgroundVideoDownloadService.intent(context, it)) } }

    fun viewModel() = BackgroundVideoViewModel(repository, VideoServiceHolder(mediaHost), ImageServiceHolder(mediaHost))

    fun start(scope: CoroutineScope) = scope.launch {
        // A failure of the load is printed and not rethrown, so the launched job ends without
        // error.
        runCatching { loader.load(Locale.getDefault().country) }.onFailure(Throwable::printStackTrace)
    }
}
