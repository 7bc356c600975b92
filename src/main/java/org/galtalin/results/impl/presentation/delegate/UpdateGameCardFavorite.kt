package org.galtalin.results.impl.presentation.delegate

import vs2.FavoriteDenied
import vs2.FavoriteFailure
import vs2.FavoriteSuccess
import vs2.FavoriteUnauthorized
import yi4.GameCardFavoriteItem

internal suspend fun ResultGameCardViewModelDelegateImpl.updateGameCardFavorite(item: GameCardFavoriteItem) {
    val result = favoritesUseCase.toggle(
        item.sportId,
        item.gameId,
        true,
        item.isFavorite,
        false,
    )
    when (result) {
        is FavoriteSuccess -> {
            gameCardListener.onFavoriteChanged(
                itemId = item.itemId,
                gameId = item.subItemId,
                newState = !item.isFavorite,
                addItem = true,
            )
        }

        is FavoriteFailure, is FavoriteUnauthorized, is FavoriteDenied -> {
            // Unauthorized and denied outcomes are handled like a plain failure, so the card is
            // told the state it had. addItem stays true in every branch, and subItemId is
            // passed on as the listener's gameId.
            gameCardListener.onFavoriteChanged(
                itemId = item.itemId,
                gameId = item.subItemId,
                newState = item.isFavorite,
                addItem = true,
            )
        }
    }
}
