package org.galtalin.favorites.core.domain.usecase

import org.galtalin.favorites.core.domain.model.sync.GameType
import subscription.SubscriptionState

/** Removes one favourite game: the sync store, the loaded games, the sync, then the game's sync id. */
class RemoveFavoriteGameUseCaseImpl(val syncRepository: Any, val gamesRepository: Any) {
    suspend operator fun invoke(constId: Long, gameType: GameType, subscriptionState: SubscriptionState) {
        val lineType = unmarkFavoriteInSyncStore(constId, gameType)
        removeFromLoadedFavorites(constId, subscriptionState)
        syncFavoriteGames()
        updateFavoriteSyncId(constId, lineType)
    }
}
