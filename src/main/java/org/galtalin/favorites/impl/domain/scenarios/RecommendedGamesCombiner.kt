/*
 * Concatenates the recommended line and live game lists, using an empty list for a failed side,
 * and throws only when both sides failed.
 */
package org.galtalin.favorites.impl.domain.scenarios

import games.GameModel
import org.galtalin.favorites.impl.domain.exceptions.RecommendedLineLiveFailureException

internal class RecommendedGamesCombiner {

    suspend operator fun invoke(
        recommendedSuccess: Result<List<GameModel>>,
        recommendedLiveSuccess: Result<List<GameModel>>,
    ): List<GameModel> {
        val bothGroupFailed = recommendedSuccess.isFailure && recommendedLiveSuccess.isFailure

        if (bothGroupFailed) {
            // The live error takes precedence; RecommendedLineLiveFailureException is used only if
            // neither Result holds an exception.
            val error = recommendedLiveSuccess.exceptionOrNull()
                ?: recommendedSuccess.exceptionOrNull()
                ?: RecommendedLineLiveFailureException()

            throw error
        }

        return recommendedSuccess.getOrElse { emptyList() } + recommendedLiveSuccess.getOrElse { emptyList() }
    }
}
