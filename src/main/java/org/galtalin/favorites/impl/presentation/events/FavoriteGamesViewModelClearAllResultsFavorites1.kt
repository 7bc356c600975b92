/*
 * Sends the given throwable directly to handleFavoriteClickError.
 */
package org.galtalin.favorites.impl.presentation.events

internal fun FavoriteGamesViewModel.clearAllResultsFavorites1(e: Throwable) {
    handleFavoriteClickError(e)
}
