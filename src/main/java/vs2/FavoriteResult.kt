/*
 * Outcomes of a favourite toggle, each a singleton object extending the favoriteresult contract.
 */
package vs2

/** How a favourite toggle ended. */
interface FavoriteResult : favoriteresult.FavoriteResult

data object FavoriteSuccess : FavoriteResult

data object FavoriteFailure : FavoriteResult

data object FavoriteUnauthorized : FavoriteResult

data object FavoriteDenied : FavoriteResult
