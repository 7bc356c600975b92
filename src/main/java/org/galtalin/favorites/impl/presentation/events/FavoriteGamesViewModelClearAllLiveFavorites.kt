/*
 * Emits progress, then clears only LIVE favourites. The mode is SyncedClearMode(isSyncEnabled)
 * when authorized and LocalClearMode otherwise. Nothing is logged to analytics, and errors reach
 * handleFavoriteClickError.
 */
package org.galtalin.favorites.impl.presentation.events

import clearmode.LocalClearMode
import clearmode.SyncedClearMode
import org.galtalin.favorites.core.domain.model.sync.GameType

internal fun FavoriteGamesViewModel.clearAllLiveFavorites() {
    launchUI({
        toggleState.tryEmit(DomainResultState.Progress)
        clearFavoritesByTypeUseCase(
            GameType.LIVE,
            if (config().isAuthorized) SyncedClearMode(isSyncEnabled) else LocalClearMode
        )
    }, {
        handleFavoriteClickError(it)
    })
}
