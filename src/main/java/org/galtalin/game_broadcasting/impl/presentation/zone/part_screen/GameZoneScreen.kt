/*
 * Shows a game's zone broadcast inside the game screen, with buttons to go full screen or into a
 * floating window. The fragment builds its view model from the game id in its arguments and
 * renders the state with Compose. Full-screen requests arrive through the module's full-screen use
 * case, and the fragment turns each one into landscape navigation using the zone currently in
 * state.
 */
package org.galtalin.game_broadcasting.impl.presentation.zone.part_screen

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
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
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.launch
import navigation.Screen
import org.galtalin.client1.appComponent
import org.galtalin.game_broadcasting.api.presentation.models.BroadcastingZoneLandscapeParams
import org.galtalin.game_broadcasting.impl.presentation.video.part_screen.GAME_ID
import org.galtalin.game_broadcasting.impl.presentation.zone.window_screen.GameZoneWindowScreen
import resources.R
import screenmode.FullScreenEvent

class GameZoneScreen(private val gameId: Long) : Screen {
    /**
     * The key includes the game id; for example, game 5 gives "game_zone_5".
     */
    override val screenKey: String get() = "game_zone_$gameId"

    override fun createFragment() = GameZoneFragment().apply { arguments = bundleOf(GAME_ID to gameId) }
}

class GameZoneFragment : Fragment() {
    val viewModel: GameZoneViewModel by viewModels {
        viewModelFactory {
            initializer { GameZoneViewModel(requireArguments().getLong(GAME_ID), requireContext().appComponent.gameBroadcastingModule) }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        viewLifecycleOwner.lifecycleScope.launch {
            // Only FullScreenEvent requests are handled here; other request types are filtered
            // out.
            viewModel.fullScreenUseCase.requests.filterIsInstance<FullScreenEvent>().collect {
                // A request that arrives while no zone is loaded is dropped without navigating.
                // Otherwise the landscape params copy the current zone's front url, quality, back
                // url and sport image url at the moment of the request.
                val zone = viewModel.state.value.zone ?: return@collect
                requireContext().appComponent.gameBroadcastingModule.navigator
                    .goToLandscapeGameBroadcasting(BroadcastingZoneLandscapeParams(zone.frontUrl, zone.quality, zone.backUrl, zone.sportImageUrl, false))
            }
        }
        return ComposeView(requireContext()).apply {
            setContent {
                val state by viewModel.state.collectAsState()
                val scope = rememberCoroutineScope()
                Column(Modifier.padding(16.dp)) {
                    // Branch order matters: a connection error takes precedence over the loading
                    // text, and the video text shows only when neither flag is set. With no zone,
                    // that text is empty, as happens after a stop action.
                    when {
                        state.isConnectionError -> Text(stringResource(R.string.broadcast_no_connection))
                        state.isLoading -> Text(stringResource(R.string.broadcast_loading))
                        else -> Text(
                            state.zone?.frontUrl.orEmpty(),
                            Modifier.testTag("video").clickable { scope.launch { viewModel.onVideoContainerClick() } },
                        )
                    }
                    // Both buttons show only while isBroadcastControlsVisible is true.
                    if (state.isBroadcastControlsVisible) {
                        Button({ scope.launch { viewModel.onFullScreenClick() } }) { Text(stringResource(R.string.broadcast_full_screen)) }
                        // Opens the floating window for the same game id, read back from this
                        // fragment's arguments.
                        Button({ requireContext().appComponent.router.navigateTo(GameZoneWindowScreen(requireArguments().getLong(GAME_ID))) }) {
                            Text(stringResource(R.string.broadcast_window))
                        }
                    }
                }
            }
        }
    }
}
