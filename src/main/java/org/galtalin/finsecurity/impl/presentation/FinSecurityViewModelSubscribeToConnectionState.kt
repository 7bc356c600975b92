/*
 * Reacts to connectivity changes. When connected, it cancels any running load and starts a new
 * retried FinSecurityViewModelLoadData on the io dispatcher, storing the job in loadJob_. When
 * disconnected, it cancels that job and shows a Lottie state built from lottieConfig.
 */
package org.galtalin.finsecurity.impl.presentation

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.update
import org.galtalin.ui_core.utils.launchWithRetry

internal class FinSecurityViewModelSubscribeToConnectionState(
    private val owner_: FinSecurityViewModel,
) : suspend (Boolean) -> Unit {
    public override suspend fun invoke(p0: Boolean): Unit = with(owner_) {
        if (p0) {
            if (loadJob_?.isActive == true) {
                loadJob_?.cancel()
            }

            loadJob_ = launchWithRetry(owner_.viewModelScope, onError = FinSecurityViewModelErrorHandler(this@with, 0), context = dispatchers.io, block = FinSecurityViewModelLoadData(this@with))
        } else {
            state.update {
                loadJob_?.cancel()
                FinSecurityState.Lottie(lottieConfig.value)
            }
        }
    }
}
