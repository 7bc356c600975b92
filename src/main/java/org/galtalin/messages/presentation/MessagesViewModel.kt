package org.galtalin.messages.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import java.util.TimeZone
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import org.galtalin.messages.data.repositories.MessagesRepositoryImpl
import vu3.MessageModel

class MessagesViewModel(
    private val repository: MessagesRepositoryImpl,
) : ViewModel() {
    val messages = MutableStateFlow<List<MessageModel>>(emptyList())
    val unreadCount = MutableStateFlow(0)
    val error = MutableStateFlow<Throwable?>(null)

    init {
        load()
    }

    fun onMessageClicked(message: MessageModel) = launchSafe {
        repository.readMessages(listOf(message.id), needToResetCounter = false)
        reload()
    }

    fun onReadAllClicked() = launchSafe {
        repository.readMessages(messages.value.map { it.id }, needToResetCounter = true)
        messages.value = repository.getMessagesV2(ALL_TYPES)
        unreadCount.value = repository.unreadCounter.count
    }

    fun onDeleteClicked(message: MessageModel) = launchSafe {
        repository.deleteMessages(listOf(message.id))
        reload()
    }

    private fun load() = launchSafe { reload() }

    private suspend fun reload() {
        messages.value = repository.getMessagesV2(ALL_TYPES)
        unreadCount.value = repository.getUnreadMessagesCount(timeZoneHours())
    }

    private fun launchSafe(block: suspend () -> Unit) {
        viewModelScope.launch {
            runCatching { block() }.onFailure { error.value = it }
        }
    }

    companion object {
        const val ALL_TYPES = -1L

        fun timeZoneHours(): Double = TimeZone.getDefault().rawOffset / 3_600_000.0
    }
}
