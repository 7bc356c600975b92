package org.galtalin.search.impl.presentation.xgames.screen

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.material3.Text
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.unit.dp
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import kotlinx.coroutines.flow.map
import org.galtalin.client1.appComponent
import org.galtalin.search.impl.presentation.xgames.XGamesLoader
import org.galtalin.search.impl.presentation.xgames.XGamesSearchViewModel
import searchmodel.LoadedGamesContent

/** The games tab of the search: the user's favourites, then the games whose name has the query. */
class XGamesSearchFragment : Fragment() {
    val viewModel: XGamesSearchViewModel by viewModels {
        viewModelFactory {
            initializer {
                val component = requireContext().appComponent
                XGamesSearchViewModel(
                    authorizationChecker = { component.tokenDataSource.getToken().isNotEmpty() },
                    favoriteGamesUseCase = { component.backend.remoteFavorites.map { ids -> component.gamesBackend.games().filter { it.id in ids } } },
                    gamesLoader = XGamesLoader(component.gamesBackend, PAGE_SIZE),
                    searchQueryUseCase = component.searchQueryUseCase,
                    connectionObserver = { component.internetConnectionProvider.observe() },
                )
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        ComposeView(requireContext()).apply {
            setContent {
                val state by viewModel.state.collectAsState()
                val gridState = rememberLazyGridState()
                LaunchedEffect(gridState) { LoadedItemsEffect(gridState, viewModel::onAction).loadedItemsEffect() }
                val favorites = (state.favoriteGames as? LoadedGamesContent)?.games.orEmpty()
                val games = (state.games as? LoadedGamesContent)?.games.orEmpty().filter { it.gameName.contains(state.query, ignoreCase = true) }
                Column {
                    if (!state.connected) Text("No connection")
                    if (favorites.isNotEmpty()) Text("Favourites: " + favorites.joinToString { it.gameName })
                    LazyVerticalGrid(GridCells.Fixed(2), state = gridState) {
                        items(games, key = { it.id }) { Text(it.gameName, Modifier.height(120.dp)) }
                    }
                }
            }
        }

    companion object {
        const val PAGE_SIZE = 4
    }
}
