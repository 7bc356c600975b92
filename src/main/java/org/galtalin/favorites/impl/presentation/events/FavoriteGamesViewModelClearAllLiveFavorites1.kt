/*
 * Passes the throwable as-is to handleFavoriteClickError.
 */
package org.galtalin.favorites.impl.presentation.events

internal fun FavoriteGamesViewModel.clearAllLiveFavorites1(e: Throwable) {
    handleFavoriteClickError(e)
}
