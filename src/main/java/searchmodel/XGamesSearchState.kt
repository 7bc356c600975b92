/*
 * Screen state for searching games: favourites and results are each either empty or a loaded list,
 * and the state also holds the query and a connection flag.
 */
package searchmodel

import org.galtalin.onexuser.domain.entity.onexgame.GpResult

sealed interface GamesContent

object EmptyGamesContent : GamesContent

data class LoadedGamesContent(val games: List<GpResult>) : GamesContent

data class XGamesSearchState(
    val favoriteGames: GamesContent = EmptyGamesContent,
    val games: GamesContent = EmptyGamesContent,
    val query: String = "",
    val connected: Boolean = true,
)

/**
 * LoadMore is the action sent to load more games.
 */
sealed interface XGamesSearchAction {
    object LoadMore : XGamesSearchAction
}
