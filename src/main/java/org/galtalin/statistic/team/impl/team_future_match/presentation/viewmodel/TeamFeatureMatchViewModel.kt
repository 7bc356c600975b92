/*
 * Holds the upcoming-games state for one team. Loading starts in init on the injected dispatcher,
 * combined with an exception handler that turns any uncaught failure into ErrorViewState.
 * Connection changes are handled only after the first value, and game taps go through Navigator.
 * State starts at Loading and is replaced by empty, error, or content states.
 */
package org.galtalin.statistic.team.impl.team_future_match.presentation.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import navigation.Router
import org.galtalin.sportgame.advanced.impl.presentation.SportGameScreen
import org.galtalin.statistic.common.data.RepositoryHolder
import org.galtalin.statistic.team.impl.team_future_match.data.TeamFutureMatchRepository
import statisticmodel.GameInfoModel
import statisticmodel.UpcomingEventModel
import kotlin.coroutines.CoroutineContext

/** The upcoming games of the team [teamId], opened from the statistic of the game [gameId]. */
class TeamFeatureMatchViewModel(
    val teamId: Long,
    val gameId: Long,
    val repositoryHolder: RepositoryHolder<TeamFutureMatchRepository>,
    val navigator: Navigator,
    dispatcher: CoroutineDispatcher,
    connection: Flow<Boolean>,
) : ViewModel() {
    /**
     * UiState is sealed, but ErrorViewState and UpcomingGamesState are declared at top level in
     * this file. Because ConnectedContent is an open interface, a `when` over states needs an else
     * branch.
     */
    sealed interface UiState {
        data object Loading : UiState

        data object Empty : UiState

        sealed interface ViewStateContent : UiState {
            interface ConnectedContent : ViewStateContent
        }
    }

    /**
     * Navigator always opens the game screen as not live and carries the sub-game id along.
     */
    class Navigator(private val router: Router) {
        fun openGame(game: GameInfoModel) = router.navigateTo(SportGameScreen(game.gameId, game.sportId, live = false, subGameId = game.subGameId))
    }

    /**
     * Starts as Loading until the first load sets it.
     */
    val state = MutableStateFlow<UiState>(UiState.Loading)
    /**
     * This property shadows the constructor parameter of the same name. Only coroutines launched
     * with it get the handler, which shows the connection error on any uncaught exception.
     */
    val dispatcher: CoroutineContext = dispatcher + CoroutineExceptionHandler { _, _ -> showConnectionError() }

    init {
        // `this.` is required here: inside init, the plain name refers to the constructor
        // parameter, which lacks the error handler.
        viewModelScope.launch(this.dispatcher) { getCurrentModel() }
        // drop(1) skips the first connection value, so only later changes reach
        // onConnectionChanged.
        connection.drop(1).onEach { onConnectionChanged(it) }.launchIn(viewModelScope)
    }

    fun gameClicked(event: UpcomingEventModel) {
        // Launched without this.dispatcher, so a failure here is not turned into ErrorViewState.
        viewModelScope.launch { onGameClicked(event) }
    }

    fun showConnectionError() {
        state.value = ErrorViewState
    }

    fun showEmptyState() {
        state.value = UiState.Empty
    }
}

/**
 * Declared at top level but still part of the sealed UiState, because it is in the same file and
 * package.
 */
data object ErrorViewState : TeamFeatureMatchViewModel.UiState

/**
 * Not a data class, so two states with equal lists are still distinct values.
 */
class UpcomingGamesState(val list: List<UpcomingEventModel>) : TeamFeatureMatchViewModel.UiState.ViewStateContent.ConnectedContent
