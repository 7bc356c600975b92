/*
 * Loads one promotion level into a StateHolder and renders it with Compose. LevelsViewModel loads
 * on creation, forwards later connection changes, and passes the repository's actionState to
 * onActionState. Side-effect events travel through a buffered channel, which LevelsRoute hands to
 * ObserveLevelSideEffects with the STARTED state. The route reads the state and the last error,
 * and sends the button click back as LevelAction.ActionClick.
 */
package org.galtalin.promotions.news.impl.presentation.levels

import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import levelaction.LevelAction
import levelaction.LevelActionEvent
import org.galtalin.promotions.news.impl.data.GetLevelsUseCase
import org.galtalin.promotions.news.impl.data.Level
import org.galtalin.promotions.news.impl.presentation.StateHolder
import statistic.StatisticComponent
import ys2.ErrorHandler

data class LevelsState(val isLoading: Boolean = false, val level: Level? = null, val isActionLoading: Boolean = false)

class LevelsViewModel(
    val levelId: Long,
    val getLevelsUseCase: GetLevelsUseCase,
    val errorHandler: ErrorHandler,
    connection: Flow<Boolean>,
) : ViewModel(), StatisticComponent {
    val stateHolder = StateHolder(LevelsState())
    /**
     * Read anew on each access, so every copy made from it starts from the state at that moment.
     */
    val currentState get() = stateHolder.b.value
    /**
     * Each event reaches a single collector. BUFFERED lets trySend queue events until the buffer
     * fills; after that, trySend fails and the event is lost.
     */
    private val sideEffects = Channel<LevelActionEvent>(Channel.BUFFERED)

    init {
        getLevels()
        // Only connection changes after the current value reach onConnectionState.
        connection.drop(1).onEach { onConnectionState(it) }.launchIn(viewModelScope)
        getLevelsUseCase.levelsRepository.actionState.onEach { onActionState(it) }.launchIn(viewModelScope)
    }

    fun getLevels() {
        viewModelScope.launch {
            try {
                fetchLevels()
                // Loading is cleared only after fetchLevels returns; an exception goes to
                // processException instead.
                stateHolder.b.value = currentState.copy(isLoading = false)
            } catch (e: Exception) {
                processException(e)
            }
        }
    }

    fun onError(error: Throwable) {
        stateHolder.b.value = currentState.copy(isLoading = false)
    }

    fun sendAction(event: LevelActionEvent) {
        sideEffects.trySend(event)
    }

    /**
     * Every call wraps the same channel, so two collectors would split the events between them.
     */
    fun sideEffects(): Flow<LevelActionEvent> = sideEffects.receiveAsFlow()

    /**
     * Only ActionClick is handled; any other action is ignored.
     */
    override fun onAction(action: Any) {
        if (action == LevelAction.ActionClick) onActionClick()
    }
}

@Composable
fun LevelsRoute(viewModel: LevelsViewModel, onSideEffect: (LevelActionEvent) -> Unit) {
    val state by viewModel.stateHolder.b.collectAsState()
    val error by viewModel.errorHandler.lastError.collectAsState()
    // Keyed by the view model, so one handler is kept per view model across recompositions.
    val onAction = remember(viewModel) { LevelsRouteActionHandler(viewModel) }
    val lifecycle = LocalLifecycleOwner.current
    // Lets the long-running effect call the latest onSideEffect without restarting when the caller
    // passes a new lambda.
    val sideEffect = rememberUpdatedState(onSideEffect)
    LaunchedEffect(viewModel) { ObserveLevelSideEffects(viewModel, lifecycle, Lifecycle.State.STARTED, sideEffect) }
    Column {
        // Shows loading first, then the level's name, then the last error, else "No level".
        Text(if (state.isLoading) "Loading" else state.level?.let { "Level: ${it.name}" } ?: error?.let { "Error: $it" } ?: "No level")
        if (state.isActionLoading) Text("Action loading")
        Button(onClick = { onAction(LevelAction.ActionClick) }) { Text("Open level") }
    }
}
