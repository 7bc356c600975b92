/*
 * Keeps the state of one favourite category in a MutableStateFlow of UiState that starts at
 * LoadingUiState. The flow is exposed as uiState, with hooks that run when a collector starts and
 * stops. Construction starts loadGames at once. Loading, recommendations, the state hooks and
 * search run in helper functions that receive this instance, so they read and write its internal
 * members. Any failure passed to handleError replaces the state with an ErrorUiState. Starting a
 * new search or recommendation load cancels the earlier one, so only the latest writes.
 */
package org.galtalin.favorites.impl.presentation.category

import android.content.res.Resources
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import champimages.ChampImagesHolder
import coroutines.CoroutineDispatchers
import games.GameModel
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import org.galtalin.analytics.domain.scope.search.SearchAnalytics
import org.galtalin.favorites.impl.domain.models.FavoriteCategoryType
import org.galtalin.favorites.impl.presentation.events.FavouritesAnalytics
import org.galtalin.special_event.api.main.domain.eventinfo.model.SpecialEventInfoModel
import org.galtalin.ui_core.utils.internet.InternetConnectionProvider
import resources.R
import results.FavoritesUpdateResult

/** The favourite games of a category (teams or championships) with search, or recommendations when there are none. */
class FavoritesCategoryViewModel(
    val screenParams: FavoritesCategoryScreenParams,
    internal val internetConnectionProvider: InternetConnectionProvider,
    internal val favoritesScenario: (userId: Long, type: FavoriteCategoryType) -> Flow<FavoritesUpdateResult>,
    internal val recommendationsScope: (filter: String, count: Int) -> Flow<List<GameModel>>,
    internal val resourceManager: Resources,
    internal val remoteConfig: Config,
    internal val featureFlags: StateFlow<FeatureFlags>,
    internal val searchLogger: SearchAnalytics,
    internal val analyticsLogger: FavouritesAnalytics,
    private val specialEvents: List<SpecialEventInfoModel>,
    private val champImages: Map<Long, String>,
    private val openGame: (GameModel) -> Unit,
) : ViewModel() {
    /** The image service's ref ([refService]) and image options, and how many games the recommendations show. */
    data class Config(val refService: Int, val dynamicImageSizes: Boolean, val requestLookingFor: Boolean, val recommendationsConfig: Int)

    data class FeatureFlags(val recommendationsFilter: String)

    /** The games that the cards show, for their clicks. */
    class GamesDelegate {
        /**
         * Assigning a list equal to the current one does not notify collectors, because a
         * StateFlow drops values equal to its current value.
         */
        val games = MutableStateFlow<List<GameModel>>(emptyList())

        fun updateGames(games: List<GameModel>) {
            this.games.value = games
        }
    }

    internal var connectionJob: Job? = null
    /**
     * Cancelled by loadRecommendation before a new load starts.
     */
    internal var contentJob: Job? = null
    /**
     * Read by onConnectionRestored to decide whether a new load is needed.
     */
    internal var loadGamesJob: Job? = null
    private var searchJob: Job? = null
    internal val dispatchers = CoroutineDispatchers()
    /**
     * The one source of the screen state. It starts at LoadingUiState, and handleError overwrites
     * it with an ErrorUiState.
     */
    internal val stateFlow = MutableStateFlow<UiState>(LoadingUiState)
    internal val searchQueryFlow = MutableStateFlow("")
    /**
     * The string id that handleError puts into the ErrorUiState. It starts at
     * R.string.favorites_empty.
     */
    internal val emptyState = MutableStateFlow(R.string.favorites_empty)
    internal val delegate = GamesDelegate()
    internal val imageLoader: (String) -> String = { path -> "https://static.example.org/champs/$path" }

    /**
     * Loading starts at construction, before the UI collects uiState. The job is bound to
     * viewModelScope, so it is cancelled when the view model is cleared.
     */
    init {
        loadGames()
    }

    internal fun sportsProvider() = specialEvents

    /**
     * Builds a new ChampImagesHolder over champImages on each call.
     */
    internal fun gamesUseCase() = ChampImagesHolder(champImages)

    internal fun remoteConfigUseCase() = remoteConfig.refService

    /**
     * Each new collector first runs the start hook with itself as the FlowCollector. It gets the
     * completion hook with the cause when collection ends. A StateFlow never completes on its own,
     * so the completion hook runs only when collection is cancelled or fails.
     */
    val uiState: Flow<UiState> = stateFlow
        .onStart { FavoritesCategoryViewModelGetFavoriteContentUiState1(this@FavoritesCategoryViewModel)(this) }
        .onCompletion { FavoritesCategoryViewModelGetFavoriteContentUiState2(this@FavoritesCategoryViewModel)(this, it) }

    /**
     * Stores the job without cancelling any earlier one.
     */
    private fun loadGames() {
        loadGamesJob = viewModelScope.launch { FavoritesCategoryViewModelLoadGames1(this@FavoritesCategoryViewModel)(this) }
    }

    /**
     * Cancelling first means an older recommendation load cannot overwrite the newer result.
     */
    internal fun loadRecommendation() {
        contentJob?.cancel()
        contentJob = viewModelScope.launch { FavoritesCategoryViewModelLoadRecommendation1(this@FavoritesCategoryViewModel)(this) }
    }

    /**
     * The throwable does not shape the result. The error screen shows whatever emptyState holds at
     * the moment of the call.
     */
    internal fun handleError(throwable: Throwable) {
        stateFlow.value = ErrorUiState(emptyState.value)
    }

    /**
     * isActive != true covers both a null job and a finished or cancelled one. For example, with
     * no load started the check reads null != true, so a load begins.
     */
    internal fun onConnectionRestored() {
        if (loadGamesJob?.isActive != true) loadGames()
    }

    /**
     * Each keystroke cancels the previous search. A CancellationException is rethrown so that the
     * cancellation ends the old coroutine. Any other throwable goes to
     * FavoritesCategoryViewModelOnSearchTextChanged1.
     */
    fun onSearchTextChanged(query: String) {
        searchJob?.cancel()
        searchJob = viewModelScope.launch {
            try {
                FavoritesCategoryViewModelOnSearchTextChanged2(this@FavoritesCategoryViewModel, query, SCREEN_NAME)(this)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                FavoritesCategoryViewModelOnSearchTextChanged1(e)
            }
        }
    }

    /**
     * Hands the game to the openGame callback given at construction.
     */
    fun onGameClick(game: GameModel) = openGame(game)

    private companion object {
        const val SCREEN_NAME = "favorites_category"
    }
}
