package org.galtalin.support.impl.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch

/**
 * Keeps the count of new consultant chat messages for the menu, starting at zero, and refreshes it
 * each time the connection turns on.
 */
class SupportMenuViewModel(
    val consultantChat: Any,
    connection: Flow<Boolean>,
) : ViewModel() {
    val newMessagesCountFlow = MutableStateFlow(0)

    init {
        viewModelScope.launch {
            // distinctUntilChanged followed by filter lets only changes to connected through:
            // true, true, false, true gives two refreshes. An error from the connection flow ends
            // collection, while a failing refresh is reported and collection goes on.
            connection.distinctUntilChanged().filter { it }.catch { handleConnectionStateError(it) }.collect {
                runCatching { updateNewMessagesCount() }.onFailure(::handleConnectionStateError)
            }
        }
    }
}
