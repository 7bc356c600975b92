/*
 * Toggles an event's favorite state through the favorites use case and reports the outcome. A
 * limit result with limitReached sends FavoritesLimitEvent on actions. Any result that is not an
 * error is then logged to analytics and sent as FavoriteChangedEvent, with isInsert taken from
 * isFavoriteResult.
 */
package org.galtalin.betting.event_card.presentation.delegates

import cardevents.FavoriteChangedEvent
import cardevents.FavoritesLimitEvent
import favoriteresult.FavoriteErrorResult
import favoriteresult.FavoriteLimitResult
import gamecard.FavoriteClickModel

internal suspend fun GameCardViewModelDelegateImpl.onFavoriteClickCoroutine(
    favoriteClickModel: FavoriteClickModel
) {
    val result = favoritesUseCase.toggle(
        favoriteClickModel.constId,
        favoriteClickModel.sportId,
        favoriteClickModel.isLive,
        favoriteClickModel.isFavorite,
        favoriteClickModel.isVirtual
    )
    // A limit result still reaches the logging below, because only error results are excluded
    // there.
    if (result is FavoriteLimitResult && result.limitReached) {
        actions.send(FavoritesLimitEvent)
    }

    // Error results send nothing on events and are not logged.
    if (result !is FavoriteErrorResult) {
        analytics.logFavoriteClick(
            favoriteClickModel.gameId,
            favoriteClickModel.subGameId,
            isFavoriteResult(result),
            favoriteClickModel.isLive
        )
        events.send(
            FavoriteChangedEvent(
                gameId = favoriteClickModel.gameId,
                subGameId = favoriteClickModel.subGameId,
                isLive = favoriteClickModel.isLive,
                isInsert = isFavoriteResult(result)
            )
        )
    }
}
