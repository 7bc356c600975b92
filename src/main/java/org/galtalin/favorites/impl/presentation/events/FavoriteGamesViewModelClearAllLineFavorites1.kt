/*
 * Hands the received throwable straight to handleFavoriteClickError.
 */
package org.galtalin.favorites.impl.presentation.events

internal fun FavoriteGamesViewModel.clearAllLineFavorites1(e: Throwable) {
    handleFavoriteClickError(e)
}
