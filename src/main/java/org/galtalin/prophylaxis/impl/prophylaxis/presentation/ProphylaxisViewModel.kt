package org.galtalin.prophylaxis.impl.prophylaxis.presentation

import java.net.UnknownHostException
import prophylaxis.ProphylaxisError
import prophylaxis.ProphylaxisFail
import prophylaxis.ProphylaxisResult

class ProphylaxisViewModel {

    /**
     * A ProphylaxisFail always overwrites the state with its code and message, even an existing
     * Error.
     */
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
                // Reached only when online or on another failure, with no Error showing.
                mutableStateFlow.value = ProphylaxisUiState.Empty
            }

            else -> mutableStateFlow.value = ProphylaxisUiState.Empty
        }
    }

    /**
     * Errors are only printed, so the UI state stays as it was.
     */
    private fun onResumeError(throwable: Throwable) {
        when (throwable) {
            else -> throwable.printStackTrace()
        }
    }
}
