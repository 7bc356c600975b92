/*
 * Shows a game's action menu. The screen packs the game parameters into fragment arguments, and
 * the view model is built from them. The fragment renders a Compose column of buttons, while a
 * separate coroutine turns the view model's navigation events into router calls. Button labels
 * follow the view model's state flow, so the favourite star and the expand checks change as that
 * state changes, and the last error, if any, appears below the buttons.
 */
package org.galtalin.sportgame.action_menu.impl.presentation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import kotlinx.coroutines.launch
import navigation.Screen
import org.galtalin.client1.appComponent
import org.galtalin.client1.features.main.TabPlaceholderScreen
import org.galtalin.sportgame.action_menu.impl.presentation.ActionMenuViewModel.ActionMenuParams
import org.galtalin.sportgame.action_menu.impl.presentation.ActionMenuViewModel.ActionMenuState
import resources.R

class ActionMenuScreen(private val params: ActionMenuParams) : Screen {
    override fun createFragment() = ActionMenuFragment().apply {
        // The keys must match the ones the fragment's initializer reads; isLive travels under
        // "live".
        arguments = bundleOf("gameId" to params.gameId, "sportId" to params.sportId, "live" to params.isLive, "sportName" to params.sportName)
    }
}

class ActionMenuFragment : Fragment() {
    val viewModel: ActionMenuViewModel by viewModels {
        viewModelFactory {
            initializer {
                val args = requireArguments()
                // Missing values read as 0, false or an empty string.
                val params = ActionMenuParams(args.getLong("gameId"), args.getLong("sportId"), args.getBoolean("live"), args.getString("sportName").orEmpty())
                ActionMenuViewModel(requireContext().appComponent.sportGameModule, params)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val router = requireContext().appComponent.router
        // Collected on the view's lifecycle, so navigation handling stops when the view is
        // destroyed and a new view starts a new collector.
        viewLifecycleOwner.lifecycleScope.launch {
            // Covers both navigation states; adding a state to the sealed interface requires a
            // branch here.
            viewModel.events.collect { event ->
                when (event) {
                    // NavigateToScreen leaves the menu by exiting the router.
                    ActionMenuState.NavigateToScreen -> router.exit()
                    ActionMenuState.NavigateToSettings -> router.navigateTo(TabPlaceholderScreen(R.string.sport_game_settings))
                }
            }
        }
        return ComposeView(requireContext()).apply {
            setContent {
                // collectAsState recomposes the column whenever the state or the last error
                // changes.
                val state by viewModel.stateFlow.collectAsState()
                val error by viewModel.errorHandler.lastError.collectAsState()
                Column(Modifier.padding(16.dp)) {
                    Button(onClick = { viewModel.onPlayersDuelClick() }) { Text(stringResource(R.string.sport_game_players_duel)) }
                    Button(onClick = { viewModel.onFavoriteClick() }) {
                        // A filled star means the game is a favourite, a hollow one that it is
                        // not.
                        Text((if (state.gameFavorite) "★ " else "☆ ") + stringResource(R.string.sport_game_favorite))
                    }
                    Button(onClick = { viewModel.onExpandMarketsClick() }) {
                        Text((if (state.allMarketsExpanded) "✓ " else "") + stringResource(R.string.sport_game_expand_markets))
                    }
                    Button(onClick = { viewModel.onExpandSubGamesClick() }) {
                        Text((if (state.allSubGamesExpanded) "✓ " else "") + stringResource(R.string.sport_game_expand_sub_games))
                    }
                    Button(onClick = { viewModel.onSettingsClick() }) { Text(stringResource(R.string.sport_game_settings)) }
                    Button(onClick = { viewModel.onBackToGameClick() }) { Text(stringResource(R.string.sport_game_back)) }
                    // Shown only while an error is present.
                    error?.let { Text(it) }
                }
            }
        }
    }
}
