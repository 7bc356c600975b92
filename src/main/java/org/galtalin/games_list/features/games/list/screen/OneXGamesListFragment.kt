/*
 * Renders the x-games list screen with Compose. The fragment creates two view models, the filter
 * view model and the old one that counts playable games, and passes both to GamesListContent. That
 * composable collects their flows and shows category chips, the playable count, a balance toggle,
 * a search field and a one-column grid. It saves the grid's scroll position into gamesUiState when
 * it leaves the composition.
 */
package org.galtalin.games_list.features.games.list.screen

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import gameslistui.GamesUiState
import navigation.Screen
import org.galtalin.client1.appComponent
import org.galtalin.games_list.features.games.filter.OneXGamesFilterViewModelOld
import org.galtalin.games_list.features.games.filter.compose.OneXGamesFilterViewModel
import resources.R

data object OneXGamesListScreen : Screen {
    override fun createFragment() = OneXGamesListFragment()
}

class OneXGamesListFragment : Fragment() {
    val viewModel: OneXGamesFilterViewModel by viewModels {
        viewModelFactory { initializer { requireContext().appComponent.gamesSectionModule.let { OneXGamesFilterViewModel(it, it.filter) } } }
    }
    val oldFilter: OneXGamesFilterViewModelOld by viewModels {
        // Reading viewModel.events here creates the filter view model first if it does not exist
        // yet, so both view models report to the module's events.
        viewModelFactory { initializer { requireContext().appComponent.gamesSectionModule.let { OneXGamesFilterViewModelOld(it.useCases, viewModel.events) } } }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) = ComposeView(requireContext()).apply {
        setContent { GamesListContent(viewModel, oldFilter) }
    }
}

@Composable
private fun GamesListContent(viewModel: OneXGamesFilterViewModel, oldFilter: OneXGamesFilterViewModelOld) {
    val filter by viewModel.stateHolder.b.collectAsState()
    val games by viewModel.games.collectAsState()
    val gamesUiState by viewModel.gamesUiState.collectAsState()
    val balanceUiState by viewModel.balanceUiState.collectAsState()
    val playable by oldFilter.uiState.collectAsState()
    val event by viewModel.events.last.collectAsState()
    val gridState = rememberLazyGridState()
    // This is remembered without keys, so a new balanceUiState does not reinitialize it.
    val showBalance = remember { mutableStateOf(balanceUiState.isBalanceVisible) }
    // Keeps the latest onAction reference available to the effect without making it a key that
    // would restart the effect.
    val onAction = rememberUpdatedState(viewModel::onAction)
    val keyboard = LocalSoftwareKeyboardController.current
    val focusManager = LocalFocusManager.current
    val search = remember { mutableStateOf("") }
    // Each LaunchedEffect restarts its handler when any of its keys changes. The keys are the
    // saved grid state, the toggle together with the balance state, and the grid's scrolling flag.
    LaunchedEffect(gamesUiState) { gamesListEffect1(gamesUiState, gridState) }
    LaunchedEffect(showBalance.value, balanceUiState) { gamesListEffect2(balanceUiState, onAction, showBalance) }
    LaunchedEffect(gridState.isScrollInProgress) { gamesListEffect3(gridState, keyboard, focusManager) }
    DisposableEffect(gridState) {
        // On dispose, the first visible index and offset are written to gamesUiState, so the saved
        // position is available when the content is composed again.
        onDispose { viewModel.gamesUiState.value = GamesUiState(gridState.firstVisibleItemIndex, gridState.firstVisibleItemScrollOffset) }
    }
    Column {
        event?.let { Text(it.javaClass.simpleName, Modifier.testTag("games_event")) }
        Row {
            // A chip tap saves the category and reloads the list, and also reloads the old filter
            // so that both view models refresh.
            filter.filterTypes.forEach { chip ->
                Text(chip.title.text + if (chip.isChecked()) " ✓" else "", Modifier.clickable { viewModel.onChipClick(chip.id.toInt()); oldFilter.reload() }.testTag("games_chip_${chip.id}"))
            }
        }
        // The count line stays hidden until the old filter publishes its first count.
        playable?.let { Text(stringResource(R.string.games_playable, it), Modifier.testTag("games_playable")) }
        Text(stringResource(R.string.games_show_balance), Modifier.clickable { showBalance.value = !showBalance.value }.testTag("games_balance_toggle"))
        if (balanceUiState.isBalanceVisible) Text(stringResource(R.string.games_balance_shown), Modifier.testTag("games_balance"))
        TextField(search.value, { search.value = it }, Modifier.testTag("games_search"))
        LazyVerticalGrid(GridCells.Fixed(1), state = gridState, modifier = Modifier.testTag("games_grid")) {
            // Search is a case-insensitive substring match on gameName: an empty query matches
            // every game, and "ro" matches "Roulette". Grid keys are game ids, and they must be
            // unique within the list.
            items(games.filter { it.gameName.contains(search.value, true) }, key = { it.id }) { game ->
                Text(game.gameName, Modifier.height(160.dp).clickable { viewModel.onGameClick(game) }.testTag("games_item_${game.id}"))
            }
        }
    }
}
