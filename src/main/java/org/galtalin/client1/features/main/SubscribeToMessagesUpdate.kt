/*
 * Merges the calling state with message updates and emits a MessagesUpdateEvent that is true when
 * either input is true.
 */
package org.galtalin.client1.features.main

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine

internal suspend fun MainViewModel.subscribeToMessagesUpdate(isCallingStream: Flow<Boolean>) {
        // combine waits until both flows have emitted once, then recomputes on every new value
        // from either flow.
        combine(
            isCallingStream,
            messagesUseCase.observeMessagesUpdate(clientSettings.clientId, clientSettings.showAll, clientSettings.config.isDemo)
        ) { isCallingStatus, newMessages ->
            if (isCallingStatus || newMessages) return@combine true
            false
        }.collect { updateStatus ->
            eventBus.emit(MessagesUpdateEvent(updateStatus))
        }
    }
