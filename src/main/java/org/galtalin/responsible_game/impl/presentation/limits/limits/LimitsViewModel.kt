/*
 * State holder for the limits screen. It loads limits through loadLimits, publishes them in state,
 * reports failures through errorEvents, and keeps the current limits job so the fragment can
 * relaunch it. Connection changes are collected for the view model's whole life, starting in init.
 */
package org.galtalin.responsible_game.impl.presentation.limits.limits

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.*
import kotlinx.coroutines.launch
import navigation.Router
import org.galtalin.remoteconfig.domain.models.FinSecurityConfigModel
import org.galtalin.responsible_game.impl.domain.models.LimitModel
import org.galtalin.ui_core.viewcomponents.lottie_empty_view.*

sealed interface LimitsState {
    data object Loading : LimitsState

    data class Error(val errorUiModel: LottieConfig) : LimitsState

    data class Content(val limits: List<LimitModel>) : LimitsState
}

class LimitsViewModel(
    private val loadLimits: suspend () -> List<LimitModel>,
    private val config: () -> FinSecurityConfigModel,
    val lottieEmptyConfigFactory: LottieConfigFactory,
    val router: Router,
    connection: Flow<Boolean>,
) : ViewModel() {
    class LimitsScreenState(val config: FinSecurityConfigModel)

    /**
     * replay = 1 lets a re-created view show the last error.
     */
    val errorEvents = MutableSharedFlow<Unit>(replay = 1)
    val state = MutableStateFlow<LimitsState>(LimitsState.Loading)
    val dialogFlow = MutableStateFlow(false)
    /**
     * Set only by restartLimitsJob; LimitsFragment checks it in onStart.
     */
    var job: Job? = null
    /**
     * Calls config again on every read.
     */
    val limitsState get() = LimitsScreenState(config())

    init {
        viewModelScope.launch { connection.collect { observeConnection(it) } }
    }

    fun restartLimitsJob() {
        // Replaces the stored job with a new launch; the caller decides whether the old job has
        // ended.
        job = viewModelScope.launch { startLimitsJob() }
    }

    /**
     * On success, state becomes Content and the list is returned. On failure, state keeps its
     * previous value and an empty list is returned. Cancellation is rethrown, so the coroutine
     * stops instead of being reported as an error.
     */
    suspend fun getAndUpdateLimits(): List<LimitModel> =
        runCatching { loadLimits() }.onSuccess { state.value = LimitsState.Content(it) }.getOrElse { if (it is kotlinx.coroutines.CancellationException) throw it else emitError(); emptyList() }

    fun onSelfLimitClicked() = viewModelScope.launch { openSelfLimitScreen() }

    fun onTimeoutClicked() = viewModelScope.launch { openTimeoutScreen() }
}
