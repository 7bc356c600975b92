/*
 * Starts the download on the IO dispatcher as soon as the view model is created and publishes
 * progress through one state flow. The body's size is set first. Each 8 KB chunk written to the
 * file then adds to loaded, done is set after both streams close, and a failure records its
 * message instead.
 */
package org.galtalin.app_update.impl.presentation.update_screen

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.galtalin.app_update.impl.data.AppUpdateApi

/** Downloads the update file at [url] into [file], counting the bytes done against the file's size. */
class AppUpdateViewModel(url: String, api: AppUpdateApi, file: File) : ViewModel() {
    val state = MutableStateFlow(DownloadState())

    init {
        viewModelScope.launch(Dispatchers.IO) {
            runCatching {
                api.download(url).use { body ->
                    state.value = DownloadState(size = body.contentLength().toInt())
                    file.outputStream().use { output ->
                        val input = body.byteStream()
                        val buffer = ByteArray(8192)
                        while (true) {
                            // read returns -1 at the end of the stream, which ends the loop; a
                            // read of 0 writes and counts nothing.
                            val read = input.read(buffer).takeIf { it >= 0 } ?: break
                            output.write(buffer, 0, read)
                            // update applies the addition atomically, so each chunk is counted
                            // once in loaded.
                            state.update { it.copy(loaded = it.loaded + read) }
                        }
                    }
                }
                state.update { it.copy(done = true) }
            }.onFailure { error -> state.update { it.copy(error = error.message.orEmpty()) } }
        }
    }
}

data class DownloadState(val loaded: Int = 0, val size: Int = 0, val done: Boolean = false, val error: String? = null)
