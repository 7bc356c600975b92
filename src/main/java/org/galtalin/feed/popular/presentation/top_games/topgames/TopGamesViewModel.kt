/*
 * Holds one grid's state in a StateFlow that starts as Loading and changes through screenUiState.
 * onResume launches ensureScreenUiStateActive and starts a connection job, which onPause cancels.
 * Connection values that pass dropWhile go to onConnectionStateChanged. When the job ends,
 * including by cancel, cancelScreenUiState runs.
 */
package org.galtalin.feed.popular.presentation.top_games.topgames

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.dropWhile
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import models.GameModel
import org.galtalin.remoteconfig.domain.usecases.GetRemoteConfigUseCase

/**
 * The top games of [screenType], filtered by the query; they load while the screen is shown and online. Being online
 * when the screen shows is no change: the games load once.
 */
class TopGamesViewModel(
    val screenType: TopGamesScreenType,
    private val topGamesScenario: (TopGamesScreenType) -> Flow<List<GameModel>>,
    private val remoteConfigUseCase: GetRemoteConfigUseCase,
    private val connectionFlow: Flow<Boolean>,
) : ViewModel() {
    var screenUiStateActiveJob: Job? = null
    var isInternetConnectionEnabled = true
    private val uiState = MutableStateFlow<TopGamesUiState>(TopGamesUiState.Loading)
    val screenUiStates: StateFlow<TopGamesUiState> get() = uiState
    var screenUiState: TopGamesUiState
        get() = uiState.value
        set(value) {
            uiState.value = value
        }
    val _query = MutableStateFlow("")
    private var connectionJob: Job? = null

    /**
     * A scenario error is printed and sets Error; the flow then completes with no more games.
     */
    fun getTopGamesScenario(type: TopGamesScreenType): Flow<List<GameModel>> = topGamesScenario(type).catch {
        printStackTraceHandler(it)
        screenUiState = TopGamesUiState.Error
    }

    fun getScreenConfig() = remoteConfigUseCase().feed.liveFeedConfig.eventStyle

    fun onResume() {
        // Separate from connectionJob, so onPause doesn't cancel it.
        viewModelScope.launch { ensureScreenUiStateActive() }
        connectionJob = connectionFlow
            .dropWhile { it && isInternetConnectionEnabled }
            .catch(printConnectionError)
            .onEach { onConnectionStateChanged(it) }
            .onCompletion { cancelScreenUiState(it) }
            .launchIn(viewModelScope)
    }

    fun onPause() {
        connectionJob?.cancel()
    }

    fun onQueryChanged(query: String) {
        viewModelScope.launch { collectQuery(query) }
    }
}
