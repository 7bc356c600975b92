package org.galtalin.favorites.impl.presentation.events

/**
 * Error path for clearing selected groups, handled like a failed favorite click.
 */
private fun FavoriteGamesViewModel.clearFavoriteGroups1(e: Throwable) {
    handleFavoriteClickError(e)
}
