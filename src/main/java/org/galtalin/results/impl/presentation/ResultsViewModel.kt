/*
 * Reads results, history and favourites from the API once, at construction, into StateFlows, and
 * forwards clicks to the card delegate. The favourites set changes only through the delegate's
 * listener, so a star flips once the delegate reports the new state.
 */
package org.galtalin.results.impl.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.galtalin.results.impl.data.ResultGame
import org.galtalin.results.impl.data.ResultsApi
import org.galtalin.results.impl.presentation.delegate.ResultGameCardViewModelDelegateImpl
import org.galtalin.results.impl.presentation.delegate.openGameScreen
import org.galtalin.results.impl.presentation.delegate.openHistoryGame
import org.galtalin.results.impl.presentation.delegate.updateGameCardFavorite
import xi4.HistoryGame
import yi4.GameCardFavoriteItem

/** The results: today's games with their favourite stars, and the finished games. */
class ResultsViewModel(private val api: ResultsApi, createDelegate: (ResultGameCardViewModelDelegateImpl.GameCardListener) -> ResultGameCardViewModelDelegateImpl) :
    ViewModel() {
    /**
     * Loaded synchronously while the view model is built, and never reloaded here.
     */
    val games = MutableStateFlow(api.results())
    val history = MutableStateFlow(api.history())
    val favorites = MutableStateFlow(api.favorites())
    /**
     * Adds gameId when newState is true and removes it otherwise; itemId and addItem are ignored.
     */
    val delegate = createDelegate { _, gameId, newState, _ -> favorites.update { if (newState) it + gameId else it - gameId } }

    fun onGameClick(game: ResultGame) = viewModelScope.launch {
        delegate.openGameScreen(game.sportId, game.gameId, game.live, game.subSportId, game.broadcastType)
    }

    /**
     * Runs directly on the caller's thread, unlike the other clicks, which launch in
     * viewModelScope.
     */
    fun onHistoryClick(game: HistoryGame) = delegate.openHistoryGame(game)

    fun onFavoriteClick(game: ResultGame) = viewModelScope.launch {
        // Passes whether the game is a favourite at the moment of the click, read from the
        // favourites set.
        delegate.updateGameCardFavorite(GameCardFavoriteItem(game.sportId, game.gameId, game.gameId in favorites.value, game.itemId, game.gameId))
    }
}
