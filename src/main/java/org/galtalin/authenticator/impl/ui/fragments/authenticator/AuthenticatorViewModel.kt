/*
 * Loads the pending confirmations once at creation and holds them in uiState. The timer list the
 * fragment reads sits behind TimerUseCase, TimerRepository and TimerDataSource. The top-level
 * helpers turn an expiry time into whole seconds left, find the longest time left in a list, and
 * collect a flow while passing its errors to a callback. A failed load is only printed, so the
 * state stays empty.
 */
package org.galtalin.authenticator.impl.ui.fragments.authenticator

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.launch
import models.TimerProgress

/** A sign-in or payment waiting for the user's confirmation: its [code] expires at [expiryTime] (epoch ms). */
data class PendingConfirmation(val code: String, val expiryTime: Long, val gameColorType: Int)

data class AuthenticatorState(val games: List<PendingConfirmation> = emptyList())

/** The authenticator's backend: the signed-in user's pending confirmations. */
fun interface AuthenticatorService {
    suspend fun pendingConfirmations(token: String): List<PendingConfirmation>
}

/**
 * Returns the longest time left in the list, or null for an empty list. Expiries 30 s and 90 s
 * ahead give 90.
 */
internal fun List<PendingConfirmation>.findTimerSeconds(): Int? = maxOfOrNull { it.expiryTime.secondsFor() }?.toInt()

/**
 * Integer division truncates, so 2500 ms ahead gives 2. Past expiries give 0, measured on the
 * device's wall clock.
 */
internal fun Long.secondsFor(): Long = maxOf(0L, (this - System.currentTimeMillis()) / 1000)

/**
 * catch handles only errors from upstream of it, and after an error the collection ends.
 */
internal fun <T> Flow<T>.launchCatching(scope: CoroutineScope, onError: (Throwable) -> Unit): Job = catch { onError(it) }.launchIn(scope)

/** The authenticator: the pending confirmations with their countdowns. */
class AuthenticatorViewModel(
    private val service: AuthenticatorService,
    private val token: () -> String,
    val getTwoFactorUseCase: suspend (Boolean) -> Any,
) : ViewModel() {
    // Starts with no timers.
    class TimerDataSource { val flow = MutableStateFlow<List<TimerProgress>>(emptyList()) }
    class TimerRepository(val dataSource: TimerDataSource)
    class TimerUseCase(val repository: TimerRepository)

    val uiState = MutableStateFlow(AuthenticatorState())
    val timerUseCase = TimerUseCase(TimerRepository(TimerDataSource()))
    val timerProgresses = mutableListOf<TimerProgress>()
    var timerJob: Job? = null
    // Starts as true; updateTimerRunning is what changes it.
    val timerRunning = MutableStateFlow(true)
    var isAppVisible = true

    init {
        updateProfile()
        viewModelScope.launch {
            // The token is read at call time, and startTimerIfNeeded runs only after a successful
            // load.
            runCatching { service.pendingConfirmations(token()) }.onSuccess {
                uiState.value = AuthenticatorState(it)
                startTimerIfNeeded()
            }.onFailure(Throwable::printStackTrace)
        }
    }

    fun updateTimerRunning(running: Boolean) {
        timerRunning.value = running
    }

    // Exposes viewModelScope so code outside the class can launch work that is cancelled with it.
    fun getViewModelScope() = viewModelScope
}
