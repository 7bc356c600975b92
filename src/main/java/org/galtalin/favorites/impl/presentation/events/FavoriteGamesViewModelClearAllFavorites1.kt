/*
 * Forwards the given throwable unchanged to handleFavoriteClickError.
 */
package org.galtalin.favorites.impl.presentation.events

internal fun FavoriteGamesViewModel.clearAllFavorites1(e: Throwable) {
    handleFavoriteClickError(e)
}
