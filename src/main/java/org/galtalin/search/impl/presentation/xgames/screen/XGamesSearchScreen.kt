/*
 * Draws the games tab from the view model's state: a no-connection notice, a favourites line, and
 * a two-column grid of games whose names contain the query.
 */
package org.galtalin.search.impl.presentation.xgames.screen

import androidx.compose.foundation.layout.*
import androidx.compose.foundation.lazy.grid.*
import androidx.compose.material3.Text
import androidx.compose.runtime.*
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import org.galtalin.search.impl.presentation.xgames.XGamesSearchViewModel
import searchmodel.LoadedGamesContent

@Composable
internal fun XGamesSearchScreen(viewModel: XGamesSearchViewModel) {
    val state by viewModel.state.collectAsState()
    val gridState = rememberLazyGridState()
    // Keyed on gridState, so the effect starts once per remembered grid and sends its actions to
    // onAction.
    LaunchedEffect(gridState) { LoadedItemsEffect(gridState, viewModel::onAction).loadedItemsEffect() }
    val favorites = (state.favoriteGames as? LoadedGamesContent)?.games.orEmpty()
    // Matching ignores case; only loaded content is shown, any other games state gives an empty
    // grid.
    val games = (state.games as? LoadedGamesContent)?.games.orEmpty().filter { it.gameName.contains(state.query, ignoreCase = true) }
    if (!state.connected) Text("No connection")
    if (favorites.isNotEmpty()) Text("Favourites: " + favorites.joinToString { it.gameName })
    LazyVerticalGrid(GridCells.Fixed(2), Modifier.height(480.dp), gridState) {
        // Ids serve as item keys, so they must be unique within the list.
        items(games, key = { it.id }) { Text(it.gameName, Modifier.height(120.dp)) }
    }
}
