/*
 * Shows the favourite events screen. FavoriteGamesScreen creates the fragment without arguments,
 * and the fragment builds its FavoriteGamesViewModel from the app component. The Compose content
 * collects six view model flows and keeps the selected tab locally. Tab 1 lists favourite results.
 * Any other tab shows favourites, recommendations, viewed games, the clear actions, the group
 * selection and the notification toggle. The Teams and Championships buttons open
 * FavoritesCategoryScreen through the app router.
 */
package org.galtalin.favorites.impl.presentation.events

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.unit.dp
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import games.GameModel
import navigation.Screen
import org.galtalin.client1.appComponent
import org.galtalin.favorites.impl.presentation.adapters.models.FavoriteGroupHeaderUiItem
import org.galtalin.favorites.impl.presentation.category.FavoritesCategoryScreen

/**
 * Each call to createFragment returns a new fragment.
 */
object FavoriteGamesScreen : Screen {
    override fun createFragment() = FavoriteGamesFragment()
}

class FavoriteGamesFragment : Fragment() {
    /**
     * The initializer runs only when this fragment's store has no view model yet.
     */
    val viewModel: FavoriteGamesViewModel by viewModels {
        viewModelFactory { initializer { requireContext().appComponent.favoritesModule.favoriteGamesViewModel() } }
    }

    /**
     * requireContext inside the navigation lambda runs when a category button is clicked, not when
     * the view is built.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) = ComposeView(requireContext()).apply {
        setContent { FavoriteGamesContent(viewModel) { teams -> requireContext().appComponent.router.navigateTo(FavoritesCategoryScreen(teams)) } }
    }

    companion object {
        const val SCREEN_ID = "favorite_games"
    }
}

/**
 * Every clickable element calls a view model method or opens a category. The screen itself writes
 * no view model state.
 */
@Composable
private fun FavoriteGamesContent(viewModel: FavoriteGamesViewModel, openCategory: (teams: Boolean) -> Unit) {
    val favorites by viewModel.favorites.collectAsState()
    val results by viewModel.resultGames.collectAsState()
    val viewed by viewModel.viewed.collectAsState()
    val selected by viewModel.selectedGroups.collectAsState()
    val subscription by viewModel.subscription.collectAsState()
    // toggleState is a SharedFlow, so an initial null is given. Its replay of 1 hands a new
    // collector the last Progress or Failure.
    val toggle by viewModel.toggleState.collectAsState(null)
    // 0 shows events and 1 shows results. The value is held by remember only, so it returns to 0
    // when the composition is recreated.
    var tab by remember { mutableIntStateOf(0) }
    @Composable
    fun Button(title: String, onClick: () -> Unit) = TextButton(onClick) { Text(title) }

    // Draws one row per game. With removable set, a star button removes the favourite, and the
    // teams button opens the game.
    @Composable
    fun Games(games: List<GameModel>, removable: Boolean = true) = games.forEach { game ->
        Row {
            if (removable) Button("★") { viewModel.onRemoveClick(game) }
            Button("${game.teamOne} - ${game.teamTwo}") { viewModel.onGameClick(game) }
        }
    }
    // The whole screen is one scrolling column, so every row is composed at once. Below the tab
    // row, a Failure from toggleState shows a message, and Progress shows nothing.
    Column(Modifier.padding(16.dp).verticalScroll(rememberScrollState())) {
        Row {
            Button("Events") { tab = 0 }
            // Opening the results tab also calls showResults, which restarts the results stream.
            Button("Results") { tab = 1; viewModel.showResults() }
            // true opens teams and false opens championships.
            Button("Teams") { openCategory(true) }
            Button("Championships") { openCategory(false) }
        }
        (toggle as? DomainResultState.Failure)?.let { Text("Favourites could not be changed") }
        if (tab == 1) {
            results.forEach { Text("${it.title} ${it.score}") }
            // The view model stops the results stream before clearing the favourite results.
            Button("Clear results", viewModel::onClearResults)
        } else {
            // favorites stays null until observeFavorites first emits, and until then this block
            // draws nothing.
            favorites?.let {
                // The error and empty-state messages can show together with game rows.
                if (it.hasError) Text("Favourites could not be loaded")
                if (it.showEmptyState) Text("No favourites yet")
                // Live games come first and then line games, each with a remove star.
                Games(it.liveGames + it.lineGames)
                if (it.recommendedGames.isNotEmpty()) Text("Recommended")
                // Recommended games get no remove button.
                Games(it.recommendedGames, removable = false)
            }
            if (viewed.isNotEmpty()) Text("Viewed")
            Games(viewed, removable = false)
            Button("Clear all", viewModel::onClearAll)
            Button("Clear line", viewModel::onClearLine)
            Button("Clear live", viewModel::onClearLive)
            Row {
                // Each button toggles its group in the selection, and a selected group's label
                // gets a check mark.
                listOf("Live" to FavoriteGroupHeaderUiItem.Live, "Line" to FavoriteGroupHeaderUiItem.Line, "Results" to FavoriteGroupHeaderUiItem.Results).forEach { (title, group) ->
                    Button(if (group in selected) "✓ $title" else title) { viewModel.onGroupClick(group) }
                }
                // Clears only the groups selected at the time of the click.
                Button("Clear selected", viewModel::onClearGroups)
            }
            // The label reads from subscription.isEnabled, and each click flips that flag.
            Button(if (subscription.isEnabled) "Notifications on" else "Notifications off", viewModel::onSubscriptionClick)
        }
    }
}
