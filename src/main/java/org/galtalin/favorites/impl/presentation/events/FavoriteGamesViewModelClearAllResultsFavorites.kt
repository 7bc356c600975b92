/*
 * Emits progress, then clears only COMPLETE favourites. Unlike the live and line variants, the
 * authorized branch ignores isSyncEnabled, while unauthorized users still get LocalClearMode.
 */
package org.galtalin.favorites.impl.presentation.events

import clearmode.LocalClearMode
import clearmode.SyncedClearMode
import org.galtalin.favorites.core.domain.model.sync.GameType

internal fun FavoriteGamesViewModel.clearAllResultsFavorites() {
    launchUI({
        toggleState.tryEmit(DomainResultState.Progress)
        // Results are always cleared with sync disabled
        clearFavoritesByTypeUseCase(
            GameType.COMPLETE,
            if (config().isAuthorized) SyncedClearMode(false) else LocalClearMode
        )
    }, {
        handleFavoriteClickError(it)
    })
}
