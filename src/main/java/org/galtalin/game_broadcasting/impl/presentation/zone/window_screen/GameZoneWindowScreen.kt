/*
 * Shows a game's zone broadcast in a floating window with full-screen, stop and back-to-game
 * buttons. The fragment builds its view model from the game id in its arguments and renders
 * uiState with Compose. Each tap launches a suspend handler on the view model in the composition's
 * scope. Leaving is driven by the view model: a NavigateOut event on its events flow makes the
 * fragment exit through the router.
 */
package org.galtalin.game_broadcasting.impl.presentation.zone.window_screen

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.testTag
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
import org.galtalin.game_broadcasting.impl.presentation.video.part_screen.GAME_ID
import resources.R

class GameZoneWindowScreen(private val gameId: Long) : Screen {
    /**
     * The key embeds the game id, so "game_zone_window_5" stays distinct from the in-game zone key
     * "game_zone_5".
     */
    override val screenKey: String get() = "game_zone_window_$gameId"

    override fun createFragment() = GameZoneWindowFragment().apply { arguments = bundleOf(GAME_ID to gameId) }
}

class GameZoneWindowFragment : Fragment() {
    val viewModel: GameZoneWindowScreenViewModel by viewModels {
        viewModelFactory {
            initializer { GameZoneWindowScreenViewModel(requireArguments().getLong(GAME_ID), requireContext().appComponent.gameBroadcastingModule) }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        viewLifecycleOwner.lifecycleScope.launch {
            // Events are collected only while the view exists. Because the events flow keeps no
            // replay, a NavigateOut emitted while no view is collecting is never delivered.
            viewModel.events.collect { if (it == ZoneViewEvent.NavigateOut) requireContext().appComponent.router.exit() }
        }
        return ComposeView(requireContext()).apply {
            setContent {
                val state by viewModel.uiState.collectAsState()
                val scope = rememberCoroutineScope()
                Column(Modifier.padding(16.dp)) {
                    // Until isOnline is true, only the loading text shows; after that the text
                    // shows the front url followed by the quality.
                    Text(
                        if (state.isOnline) "${state.frontUrl} ${state.quality}" else stringResource(R.string.broadcast_loading),
                        Modifier.testTag("video").clickable { scope.launch { viewModel.onVideoContainerClick() } },
                    )
                    // The three buttons exist only while showControlPanelVisible is true. Their
                    // taps run in the composition's scope, so an unfinished handler is cancelled
                    // if this content leaves the composition.
                    if (state.showControlPanelVisible) {
                        Row {
                            Button({ scope.launch { viewModel.onFullScreenClick() } }) { Text(stringResource(R.string.broadcast_full_screen)) }
                            Button({ scope.launch { viewModel.onStopClick() } }) { Text(stringResource(R.string.broadcast_stop)) }
                            Button({ scope.launch { viewModel.onWindowClick() } }) { Text(stringResource(R.string.broadcast_to_game)) }
                        }
                    }
                }
            }
        }
    }
}
