/*
 * Backs the action menu. Button clicks start navigation, flip the repository's expand-all flags or
 * toggle the game's favourite status on the backend, and stateFlow holds what the buttons show.
 * Navigation events go out through a shared flow that the fragment collects.
 */
package org.galtalin.sportgame.action_menu.impl.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import navigation.Screen
import org.galtalin.client1.features.main.AnalyticsAction
import org.galtalin.playersduel.api.presentation.BuildPlayersDuelScreenInitParams
import org.galtalin.playersduel.impl.presentation.screen.playersduel.PlayersDuelScreen
import org.galtalin.sportgame.advanced.impl.di.SportGameModule
import org.galtalin.sportgame.advanced.impl.presentation.RouterProvider
import ys2.ErrorHandler

/** The game screen's action menu: players duel, settings, game favourite and the expand-all flags. */
class ActionMenuViewModel(private val module: SportGameModule, val gameParams: ActionMenuParams) : ViewModel() {
    val errorHandler = ErrorHandler()
    val analytics = Analytics(module.analytics)
    val screenFactory = ScreenFactory()
    /**
     * There is no replay, so an event emitted while nothing collects is dropped; the buffer of 4
     * only lets emits to a slow collector go through without suspending.
     */
    val events = MutableSharedFlow<ActionMenuState>(extraBufferCapacity = 4)
    /**
     * The game starts as favourite only when the backend knows it and marks it favourite; an
     * unknown game shows as not favourite.
     */
    val stateFlow = MutableStateFlow(UiState(gameFavorite = module.backend.game(gameParams.gameId)?.favorite == true))
    val marketsUseCase = { module.repository.allMarketsExpanded }
    val subGamesUseCase = SubGamesUseCase(module.repository)
    private val routerProvider = RouterProvider(module.router)

    init {
        viewModelScope.launch { observeAllMarketsExpandedState() }
        viewModelScope.launch { observeAllSubGamesExpandedState() }
    }

    suspend fun navigateTo(screen: Screen, isRoot: Boolean) = routerProvider.navigate { if (isRoot) newRootScreen(screen) else navigateTo(screen) }

    fun onPlayersDuelClick() = viewModelScope.launch { navigateToPlayersDuel() }

    fun onBackToGameClick() = viewModelScope.launch { navigateToScreen() }

    fun onSettingsClick() = viewModelScope.launch { navigateToSettings() }

    /**
     * Only the repository flag changes here; the button label reads stateFlow, not this flag.
     */
    fun onExpandMarketsClick() = module.repository.allMarketsExpanded.update { !it }

    fun onExpandSubGamesClick() = module.repository.allSubGamesExpanded.update { !it }

    fun onFavoriteClick() = viewModelScope.launch {
        // Requests the opposite of the status currently shown and passes the backend's reply to
        // updateGameFavorite; only IllegalArgumentException is handled, and any other failure is
        // not caught here.
        try {
            updateGameFavorite(module.backend.setFavoriteGame(gameParams.gameId, !stateFlow.value.gameFavorite))
        } catch (error: IllegalArgumentException) {
            handleGameFavoriteError(error)
        }
    }

    data class ActionMenuParams(val gameId: Long, val sportId: Long, val isLive: Boolean, val sportName: String)

    data class UiState(val allMarketsExpanded: Boolean = false, val allSubGamesExpanded: Boolean = false, val gameFavorite: Boolean = false)

    sealed interface ActionMenuState {
        data object NavigateToScreen : ActionMenuState

        data object NavigateToSettings : ActionMenuState
    }

    class Analytics(private val action: AnalyticsAction) {
        /**
         * The game id is sent as a string under the "game_id" key.
         */
        fun logEvent(gameId: Long, event: String) = action.logEvent(event, "game_id", gameId.toString())
    }

    class ScreenFactory {
        fun createScreen(params: BuildPlayersDuelScreenInitParams): Screen = PlayersDuelScreen(params)
    }

    class SubGamesUseCase(val repository: org.galtalin.sportgame.core.data.SportGameRepository)
}
