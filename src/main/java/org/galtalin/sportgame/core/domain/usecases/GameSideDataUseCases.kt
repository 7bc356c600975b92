/*
 * Each use case fetches one kind of side data from the api and replaces the matching repository
 * flow's value with it, so collectors see only the latest fetch.
 */
package org.galtalin.sportgame.core.domain.usecases

import org.galtalin.sportgame.core.data.SportGameRepository

class LineStatisticUseCase(private val repository: SportGameRepository) {
    operator fun invoke(lineId: Long) {
        repository.lineStatistic.value = repository.api.lineStatistic(lineId)
    }
}

class MatchReviewUseCase(private val repository: SportGameRepository) {
    /**
     * The caller supplies the token, which is passed to the api unchanged.
     */
    operator fun invoke(matchId: Long, token: String, isNewTimeLine: Boolean) {
        repository.matchReview.value = repository.api.matchReview(matchId, token, isNewTimeLine)
    }
}

class StadiumUseCase(private val repository: SportGameRepository) {
    operator fun invoke(gameId: Long, subGameId: Long) {
        repository.stadium.value = repository.api.stadium(gameId, subGameId)
    }
}
