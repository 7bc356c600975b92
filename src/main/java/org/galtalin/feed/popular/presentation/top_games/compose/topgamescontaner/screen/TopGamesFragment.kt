/*
 * Hosts the top games screen: a search field over a live grid and a line grid, each with its own
 * TopGamesViewModel. The fragment lazily builds one ViewModel per TopGamesScreenType and passes
 * its onResume and onPause on to each of them. Typing sends the query to both ViewModels and asks
 * both grids to scroll to the top. Each grid draws loading, error or content from its ViewModel's
 * StateFlow.
 */
package org.galtalin.feed.popular.presentation.top_games.compose.topgamescontaner.screen

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import mappers.firstTeamName
import mappers.secondTeamName
import navigation.Screen
import org.galtalin.client1.appComponent
import org.galtalin.feed.popular.presentation.top_games.topgames.TopGamesScreenType
import org.galtalin.feed.popular.presentation.top_games.topgames.TopGamesUiState
import org.galtalin.feed.popular.presentation.top_games.topgames.TopGamesViewModel

object TopGamesScreen : Screen {
    override fun createFragment() = TopGamesFragment()
}

class TopGamesFragment : Fragment() {
    val viewModels by lazy {
        // First read in onCreateView or onResume, when the fragment is attached and requireContext
        // works.
        TopGamesScreenType.entries.associateWith { type ->
            val factory = viewModelFactory { initializer { requireContext().appComponent.feedModule.topGamesViewModel(type) } }
            // The type name as key keeps the two ViewModels of one class apart; with the default
            // class key both types would get the same instance.
            ViewModelProvider(this, factory)[type.name, TopGamesViewModel::class.java]
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            setContent { TopGamesContainer(viewModels.getValue(TopGamesScreenType.LIVE), viewModels.getValue(TopGamesScreenType.LINE)) }
        }

    override fun onResume() {
        super.onResume()
        viewModels.values.forEach { it.onResume() }
    }

    override fun onPause() {
        // ViewModels pause before super.onPause, while onResume resumes them after super.onResume.
        viewModels.values.forEach { it.onPause() }
        super.onPause()
    }
}

@Composable
private fun TopGamesContainer(live: TopGamesViewModel, line: TopGamesViewModel) {
    val liveState = rememberLazyGridState()
    val lineState = rememberLazyGridState()
    var query by remember { mutableStateOf("") }
    var scrollRequested by remember { mutableStateOf(false) }
    // Keyed on scrollRequested: a change from false to true runs tabContentScrollToTop, and the
    // reset to false starts the effect once more with false.
    LaunchedEffect(scrollRequested) {
        tabContentScrollToTop(scrollRequested, liveState, lineState)
        scrollRequested = false
    }
    Column(Modifier.padding(8.dp)) {
        // Typing while scrollRequested is still true leaves the key unchanged, so no new scroll
        // effect starts.
        TextField(query, {
            query = it
            scrollRequested = true
            live.onQueryChanged(it)
            line.onQueryChanged(it)
        }, Modifier.testTag("top_games_search"))
        TopGamesGrid(live, liveState, "live")
        TopGamesGrid(line, lineState, "line")
    }
}

@Composable
private fun TopGamesGrid(viewModel: TopGamesViewModel, gridState: LazyGridState, tag: String) {
    val state by viewModel.screenUiStates.collectAsState()
    // The local val allows the smart cast to Content, which the delegated state property doesn't.
    when (val uiState = state) {
        TopGamesUiState.Loading -> Text("Loading", Modifier.testTag("${tag}_loading"))
        TopGamesUiState.Error -> Text("No connection", Modifier.testTag("${tag}_error"))
        is TopGamesUiState.Content -> LazyVerticalGrid(GridCells.Fixed(2), Modifier.height(200.dp).testTag("${tag}_grid"), gridState) {
            items(uiState.games) { game ->
                Text("${game.firstTeamName()} - ${game.secondTeamName()}", Modifier.testTag("top_game_${game.id}").padding(6.dp))
            }
        }
    }
}
