/*
 * Keeps the header state for the custom header screen. Collecting uiState first runs
 * UiStateCollector with the collector, then mirrors state, and errors go to UiStateErrorHandler.
 * refresh reloads the profile with force set and replaces the state. Events for the fragment pass
 * through channel.
 */
package org.galtalin.security.impl.presentation.screen.custom_header

import android.os.Bundle
import android.util.Log
import android.text.SpannableString
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.*
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import navigation.Router
import navigation.Screen
import org.galtalin.security.impl.domain.SecurityProfileUseCase

data class SecurityCustomHeaderContainerState(val phone: String = "", val twoFactorEnabled: Boolean = false)

data class ResetHashSecretKeyEvent(val title: SpannableString, val value: String)

class SecurityCustomHeaderViewModel(
    val twoFactorUseCase: SecurityProfileUseCase,
    val router: Router,
    val screens: () -> Screen,
) : ViewModel() {
    /**
     * Buffered with the default capacity; elements wait there until the fragment receives them.
     */
    val channel = Channel<Any>(Channel.BUFFERED)
    val errorState = Mutex()
    private val state = MutableStateFlow(SecurityCustomHeaderContainerState())
    val uiState = state.onStart { UiStateCollector(this@SecurityCustomHeaderViewModel)(this) }
        .catch { UiStateErrorHandler(this@SecurityCustomHeaderViewModel)(this, it) }

    suspend fun refresh() {
        // The mutex makes overlapping refresh calls run one after another.
        errorState.lock()
        // true forces the load, the inverse of invoke's cache flag.
        val profile = twoFactorUseCase.getProfile(true)
        state.value = SecurityCustomHeaderContainerState(profile.phone, profile.twoFactorEnabled)
        errorState.unlock()
    }

    fun onTwoFactorClicked() {
        viewModelScope.launch {
            // Failures are logged here instead of reaching the scope.
            runCatching { OnTwoFactorClicked(this@SecurityCustomHeaderViewModel)() }
                .onFailure { Log.e("SecurityCustomHeader", "Two-factor action failed", it) }
        }
    }

    fun onResetHashSecretKey(bundle: Bundle, valueKey: String, message: String) {
        viewModelScope.launch { OnReceiveResetHashSecretKey(bundle, valueKey, message, this@SecurityCustomHeaderViewModel)() }
    }
}
