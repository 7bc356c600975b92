/*
 * Removes one favorite by passing constId as a one-element list, with the subscription state, to
 * the games repository.
 */
package org.galtalin.favorites.core.domain.usecase

import org.galtalin.favorites.core.domain.repository.games.FavoriteGamesRepositoryImpl
import subscription.SubscriptionState

/**
 * gamesRepository must be a FavoriteGamesRepositoryImpl, or the cast throws ClassCastException.
 */
internal suspend fun RemoveFavoriteGameUseCaseImpl.removeFromLoadedFavorites(
    constId: Long,
    subscriptionState: SubscriptionState
) {
    (gamesRepository as FavoriteGamesRepositoryImpl).removeFavoriteGames(
        listOf(constId),
        subscriptionState,
    )
}
