/*
 * Drives the x-games list: which games show, chip clicks, game clicks and the balance toggle.
 * Loading starts in the constructor through loadInitialDataFlow. onInitialDataLoaded narrows the
 * loaded games to the category saved in the filter and publishes them through games. A chip click
 * writes the new category into the filter and reloads. A game click goes through the delegate.
 * Every coroutine runs through launch, which routes failures to events.handle.
 */
package org.galtalin.games_list.features.games.filter.compose

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import filterstate.OneXGamesFilterStateHolder
import gameslistactions.BalanceVisibilityChanged
import gameslistui.BalanceUiState
import gameslistui.GamesUiState
import kotlinx.coroutines.flow.MutableStateFlow
import org.galtalin.games_list.features.games.delegate.udf.OneXGameDelegateImpl
import org.galtalin.games_list.features.games.delegate.udf.onGameClicked
import org.galtalin.games_list.features.games.filter.compose.models.GameCoefficientEnum
import org.galtalin.games_list.features.games.filter.compose.models.GetSortTypeUseCase
import org.galtalin.games_list.features.games.filter.compose.models.OneXGamesFilterDataSource
import org.galtalin.games_list.features.games.filter.compose.models.OneXGamesFilterRepository
import org.galtalin.games_section.di.GamesSectionModule
import org.galtalin.games_section.feature.game_categories.impl.presentation.delegates.udf.OneXGameCategoriesDelegateImpl
import org.galtalin.onexuser.domain.entity.onexgame.GpResult
import org.galtalin.ui_core.utils.launchSafely
import providers.CoroutineContextProvider
import resourcesimpl.ResourceManagerImpl

/** The x-games list with its category chips: the saved filter picks the games shown. */
class OneXGamesFilterViewModel(module: GamesSectionModule, private val filter: OneXGamesFilterDataSource) : ViewModel() {
    private val useCases = module.useCases
    val events = module.events
    val getSortTypeUseCase = GetSortTypeUseCase(OneXGamesFilterRepository(filter))
    val getCoefficientUseCase = { filter.coefficient }
    /**
     * Lists each coefficient choice's minimum in enum order: 0.0, 2.0 and 10.0.
     */
    val getCoefficientsUseCase = { GameCoefficientEnum.entries.map { it.minMaxCoefficientModel.min } }
    val getCategoriesUseCase = suspend { useCases.categories() }
    val getCategoryIdUseCase = { filter.categoryId }
    val resourceManager = ResourceManagerImpl(module.component.application)
    val stateHolder = OneXGamesFilterStateHolder()
    val games = MutableStateFlow(emptyList<GpResult>())
    val gamesUiState = MutableStateFlow(GamesUiState())
    val balanceUiState = MutableStateFlow(BalanceUiState())
    private val router = module.component.router
    /**
     * The full-screen callback looks the game up in useCases.getGames(). An id with no matching
     * game, or a match whose fullScreenEnable is false, gives false.
     */
    val delegate = OneXGameDelegateImpl(
        { CoroutineContextProvider(viewModelScope, router) },
        OneXGameCategoriesDelegateImpl(useCases, events, CoroutineContextProvider(viewModelScope, router)),
        { id -> useCases.getGames().any { it.id == id && it.fullScreenEnable } },
    )

    init {
        launch { loadInitialDataFlow() }
    }

    fun onInitialDataLoaded() = launch {
        val all = useCases.load()
        val ids = getCategoriesUseCase().firstOrNull { it.id == filter.categoryId }?.gameIds
        // If no category has the saved id (for example the default 0 with no such category), every
        // loaded game is shown. Otherwise only the games whose ids that category lists are shown.
        games.value = if (ids == null) all else all.filter { it.id in ids }
    }

    fun onChipClick(categoryId: Int) = launch {
        // The category is written before the reload so that the reload reads the new value.
        filter.categoryId = categoryId
        loadInitialDataFlow()
    }

    fun onGameClick(game: GpResult) = launch { delegate.onGameClicked(game.gameType, game.id) }

    fun onAction(action: BalanceVisibilityChanged) {
        balanceUiState.value = BalanceUiState(action.visible)
    }

    private fun launch(block: suspend () -> Unit) = viewModelScope.launchSafely(onError = events::handle) { block() }
}
