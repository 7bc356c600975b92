/*
 * Backs the share-app screen with a StateFlow of ShareAppState, changed only through updateState,
 * and a shared flow of share events for the fragment. On creation it applies the remote config,
 * starts the first load, runs the button action after a one-second delay and starts following
 * connectivity. Connectivity changes mark the connection lost, or restore it and reload when no
 * items are present.
 */
package org.galtalin.share_app.impl.presentation

import action.ActionConsumer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import model.Captured
import model.CopyLink
import model.ShareAppAction
import model.ShareAppState
import org.galtalin.remoteconfig.domain.usecases.GetRemoteConfigUseCase
import org.galtalin.share_app.impl.domain.ShareAppUseCase

class ShareAppByQrCodeViewModel(
    val remoteConfigUseCase: GetRemoteConfigUseCase,
    val shareAppUseCase: ShareAppUseCase,
    connection: Flow<Boolean>,
) : ViewModel(), ActionConsumer<ShareAppAction> {
    val stateHolder = StateHolder(MutableStateFlow(ShareAppState()))
    /**
     * extraBufferCapacity 1 lets tryEmit pass one event to a busy collector without suspending;
     * with the buffer full, or with no collector subscribed, the event is dropped.
     */
    val shareEvents = MutableSharedFlow<ShareAppAction>(extraBufferCapacity = 1)
    var connected = true
    var loadDataJob: Job? = null

    init {
        InitRemoteConfigAction(this).run()
        loadData()
        viewModelScope.launch {
            delay(BUTTON_DELAY_MILLIS)
            EnableButtonWithDelayAction(this@ShareAppByQrCodeViewModel).run()
        }
        viewModelScope.launch {
            val action = SubscribeToConnectionChangeAction(this@ShareAppByQrCodeViewModel)
            connection.collect { action.run(it) }
        }
    }

    fun currentState(): ShareAppState = stateHolder.b.value

    /**
     * update retries the block when the state changes concurrently, so the block must have no side
     * effects; the cast holds because the holder is built from a MutableStateFlow.
     */
    fun updateState(block: (ShareAppState) -> ShareAppState) = (stateHolder.b as MutableStateFlow).update(block)

    fun onConnectionRestored() {
        updateState { it.copy(connectionLost = false) }
        // Reloads only when nothing has been loaded yet, so a short drop after a successful load
        // keeps the items.
        if (currentState().items.isEmpty()) loadData()
    }

    /**
     * Clears loading as well, so the loading text does not stay up while the connection is lost.
     */
    fun onConnectionLost() = updateState { it.copy(connectionLost = true, loading = false) }

    /**
     * Captured bitmaps and copy requests are both forwarded unchanged to the fragment.
     */
    override fun onAction(action: ShareAppAction) {
        when (action) {
            is Captured, is CopyLink -> shareEvents.tryEmit(action)
        }
    }

    /**
     * loading is set before the action runs; only the failure path resets it here.
     */
    private fun loadData() {
        // The job reference is replaced on every call, and the previous job is not cancelled.
        loadDataJob = viewModelScope.launch {
            updateState { it.copy(loading = true) }
            runCatching { LoadDataAction(this@ShareAppByQrCodeViewModel).run() }
                .onFailure { updateState { it.copy(loading = false) } }
        }
    }

    class StateHolder(val b: StateFlow<ShareAppState>)

    companion object {
        const val BUTTON_DELAY_MILLIS = 1_000L
    }
}
