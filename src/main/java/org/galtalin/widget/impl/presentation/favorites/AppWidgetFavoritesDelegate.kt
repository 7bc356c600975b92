/*
 * Publishes the favourites widget's states to a replaying shared flow, loading games in the given
 * scope on each notifyUpdate.
 */
package org.galtalin.widget.impl.presentation.favorites

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import org.galtalin.widget.impl.presentation.base.game.DataState
import org.galtalin.widget.impl.presentation.base.game.EmptyGames
import org.galtalin.widget.impl.presentation.base.game.GameItem
import org.galtalin.widget.impl.presentation.base.game.GameStateSource
import widgetgames.WidgetGame

/** The favourites widget's games: the user's favourite games, loaded on start and on a refresh. */
class AppWidgetFavoritesDelegate(
    private val scope: CoroutineScope,
    private val loadGames: suspend () -> List<WidgetGame>,
    val errorHandler: (Throwable) -> Unit,
) : GameStateSource {
    /**
     * Replay 1 hands the latest state to every new collector, and up to 8 more values can queue
     * before emit suspends.
     */
    val stateFlow = MutableSharedFlow<GameItem>(replay = 1, extraBufferCapacity = 8)
    var lastUpdate: Long? = null

    override fun stateFlow(): Flow<GameItem> = stateFlow

    fun notifyUpdate() {
        scope.launch {
            runCatching { loadGames() }
                .onSuccess { stateFlow.emit(if (it.isEmpty()) EmptyGames else DataState(it)) }
                .onFailure { parseError(it) }
        }
    }

    fun refresh() = scope.launch { refreshGames() }
}
