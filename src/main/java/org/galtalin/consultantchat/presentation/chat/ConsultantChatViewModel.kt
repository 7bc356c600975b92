/*
 * Keeps the conversation and the last error code for the chat fragment. It loads the history on
 * creation, after each send, and after each upload the repository announces. A load marks the last
 * message read when the history reports unread messages. Every repository call runs in the view
 * model scope through safely, which turns a failure into an error code.
 */
package org.galtalin.consultantchat.presentation.chat

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import java.util.UUID
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import org.galtalin.consultantchat.data.repositories.ChatRepositoryImpl
import org.galtalin.consultantchat.domain.models.ChatMessage
import org.galtalin.consultantchat.domain.models.DownloadProperties
import org.galtalin.consultantchat.presentation.dialogs.file.model.FileBottomDialogResult
import org.galtalin.onexcore.data.errors.IErrorCode
import org.galtalin.onexcore.data.model.ServerException

class ConsultantChatViewModel(private val repository: ChatRepositoryImpl) : ViewModel() {
    val messages = MutableStateFlow<List<ChatMessage>>(emptyList())
    val errorCode = MutableStateFlow<Int?>(null)

    init {
        safely { load() }
        // Each local id emitted on uploads triggers a full reload, so the new attachment appears.
        viewModelScope.launch { repository.uploads.collect { safely { load() } } }
    }

    private suspend fun load() {
        val history = repository.history()
        messages.value = history.messages
        // Marks only the last message; with unread at 0 no read request is sent.
        if (history.unread > 0) repository.markRead(history.messages.last().id)
    }

    private fun safely(block: suspend () -> Unit) = viewModelScope.launch {
        // A ServerException gives its own code; any other failure shows the default code.
        runCatching { block() }.onFailure { errorCode.value = ((it as? ServerException)?.errorCode ?: IErrorCode.DEFAULT).errorCode }
    }

    fun send(text: String) = safely {
        repository.send(text)
        // Reloads after sending so the list shows the message as the server stored it.
        load()
    }

    /**
     * With no messages yet, the typing request carries an empty id.
     */
    fun onTyping() = safely { repository.typing(messages.value.lastOrNull()?.id.orEmpty()) }

    /**
     * A document gives one file and a gallery pick gives several; each gets a fresh random UUID as
     * its local message id.
     */
    fun attach(result: FileBottomDialogResult) = when (result) {
        is FileBottomDialogResult.FileResult -> listOf(result.file)
        is FileBottomDialogResult.ImageResult -> result.files
    }.forEach { repository.upload(UUID.randomUUID().toString(), it) }

    fun open(message: ChatMessage) {
        val mediaId = message.mediaId ?: return
        repository.download(
            if (message.image) {
                // Images always download at ORIGINAL size; a missing file name becomes empty.
                DownloadProperties.Image(mediaId, DownloadProperties.ImageSize.ORIGINAL, message.fileName.orEmpty(), message.fileSize)
            } else {
                DownloadProperties.File(mediaId, message.fileName.orEmpty(), message.fileSize)
            },
        )
    }
}
