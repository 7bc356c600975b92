/*
 * Counts the loaded games that can be played and publishes that count for the games list. reload
 * runs in the view model scope with failures sent to events.handle, and the constructor triggers
 * it once.
 */
package org.galtalin.games_list.features.games.filter

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import org.galtalin.games_section.impl.usecases.GamesEvents
import org.galtalin.games_section.impl.usecases.OneXGamesUseCases
import org.galtalin.onexuser.domain.entity.onexgame.GpResult
import org.galtalin.ui_core.utils.launchSafely

/** The old filter: how many of the loaded games can be played. */
class OneXGamesFilterViewModelOld(val useCase: OneXGamesUseCases, private val events: GamesEvents) : ViewModel() {
    var games: List<GpResult> = emptyList()
    private var playable: List<GpResult> = emptyList()
    /**
     * The count is null until first published, and the list hides the count line while it is null.
     */
    val uiState = MutableStateFlow<Int?>(null)

    init {
        reload()
    }

    fun reload() = viewModelScope.launchSafely(onError = events::handle) { updateData() }

    fun applyLoadedGames() {
        // A game counts only if it is enabled and not under maintenance. For example, three games
        // where one is disabled and one is under maintenance give a count of 1 once updateUiState
        // runs after this.
        playable = games.filter { it.enable && !it.underMaintenance }
    }

    fun updateUiState() {
        uiState.value = playable.size
    }
}
