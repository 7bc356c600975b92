/*
 * Delegates the given throwable unchanged to handleFavoriteClickError.
 */
package org.galtalin.favorites.impl.presentation.events

internal fun FavoriteGamesViewModel.clearFavoriteGroups1(e: Throwable) {
    handleFavoriteClickError(e)
}
