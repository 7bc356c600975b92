package org.galtalin.aggregator.impl.favorite.data.repositories

/** The favourites' local cache: [pendingGameId] is the game waiting to be added after sign-in, -1 for none. */
class FavoritesCache {
    var pendingGameId: Long = -1
}

class FavoriteRepositoryImpl(val cache: FavoritesCache = FavoritesCache())
