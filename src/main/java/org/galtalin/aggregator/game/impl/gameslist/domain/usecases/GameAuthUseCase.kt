/*
 * Fetches one game by its id from the aggregator API.
 */
package org.galtalin.aggregator.game.impl.gameslist.domain.usecases

import org.galtalin.aggregator.api.AggregatorApi

class GameAuthUseCase(private val api: AggregatorApi) {
    suspend fun load(id: Long) = api.game(id)
}
