package org.galtalin.cyber.section.impl.common.domain.usecase

import games.GameModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import results.FavoritesUpdateResult

/** The favourites of a category ([source]) as one list, live first (branch 10 of the shared mapping flow). */
class MappedFlow(private val branch: Int, private val source: Flow<FavoritesUpdateResult>, private val owner: Any) : Flow<List<GameModel>> {
    override suspend fun collect(collector: FlowCollector<List<GameModel>>) = source.collect { collector.emit(it.liveGames + it.lineGames) }
}
