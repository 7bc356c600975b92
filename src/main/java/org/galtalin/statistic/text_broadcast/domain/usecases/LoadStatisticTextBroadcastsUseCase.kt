/*
 * Asks the repository to fetch the text broadcasts for a game id and returns nothing to the
 * caller.
 */
package org.galtalin.statistic.text_broadcast.domain.usecases

import textbroadcastdomain.TextBroadcastRepository

class LoadStatisticTextBroadcastsUseCase(
    private val repository: TextBroadcastRepository
) {
    suspend operator fun invoke(gameId: String) {
        repository.getTextBroadcasts(gameId)
    }
}
