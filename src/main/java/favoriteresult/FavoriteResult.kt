package favoriteresult

interface FavoriteResult

data object FavoriteAddedResult : FavoriteResult

data object FavoriteRemovedResult : FavoriteResult

/** Not added: the user has [limitReached] favourites already. */
data class FavoriteLimitResult(val limitReached: Boolean) : FavoriteResult

data class FavoriteErrorResult(val error: Throwable) : FavoriteResult
