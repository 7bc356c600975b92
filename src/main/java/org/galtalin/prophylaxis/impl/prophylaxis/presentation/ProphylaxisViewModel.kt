/*
 * Turns a repository's result stream into a screen state that the UI reads through state. onResume
 * cancels any running collection and starts a new one in viewModelScope, and onPause cancels it,
 * so at most one collection writes the state. A ProphylaxisFail becomes Error with its code and
 * message, and results other than ProphylaxisFail and ProphylaxisError reset the state to Empty. A
 * ProphylaxisError resets it only when the device is not offline after a host lookup failure and
 * no Error is shown. Exceptions thrown by the stream are only printed.
 */
package org.galtalin.prophylaxis.impl.prophylaxis.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import java.net.UnknownHostException
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch
import org.galtalin.prophylaxis.impl.prophylaxis.data.ProphylaxisRepositoryImpl
import prophylaxis.ProphylaxisError
import prophylaxis.ProphylaxisFail
import prophylaxis.ProphylaxisResult

class ProphylaxisViewModel(
    private val repository: ProphylaxisRepositoryImpl,
    private val networkConnectionUtil: NetworkConnectionUtil,
) : ViewModel() {
    private val mutableStateFlow = MutableStateFlow<ProphylaxisUiState>(ProphylaxisUiState.Empty)
    /**
     * Holds the running collection so that onResume and onPause can cancel it. It is null until
     * the first onResume.
     */
    private var resumeJob: Job? = null

    val state: StateFlow<ProphylaxisUiState> get() = mutableStateFlow

    fun onResume() {
        // Cancelling first stops a second onResume from leaving two collectors writing the state.
        resumeJob?.cancel()
        resumeJob = viewModelScope.launch {
            // catch sees only exceptions thrown upstream of it. Results reach onResumeCollect one
            // at a time, in the order they are emitted.
            repository.observe().catch { onResumeError(it) }.collect { onResumeCollect(it) }
        }
    }

    fun onPause() {
        resumeJob?.cancel()
    }

    private fun onResumeCollect(event: ProphylaxisResult) {
        when (event) {
            is ProphylaxisFail -> mutableStateFlow.value = ProphylaxisUiState.Error(
                event.code,
                event.message
            )

            is ProphylaxisError -> {
                // A failed host lookup while offline leaves the state unchanged
                if (event.throwable is UnknownHostException && !networkConnectionUtil.isNetworkAvailable()) {
                    return
                }
                // An error already on screen is not replaced
                if (mutableStateFlow.value is ProphylaxisUiState.Error) {
                    return
                }
                mutableStateFlow.value = ProphylaxisUiState.Empty
            }

            else -> mutableStateFlow.value = ProphylaxisUiState.Empty
        }
    }

    /**
     * The when has only an else branch, so every exception is printed. The state keeps its last
     * value, and the collection ends.
     */
    private fun onResumeError(throwable: Throwable) {
        when (throwable) {
            else -> throwable.printStackTrace()
        }
    }
}
