/*
 * Shows a game's video area as a Compose screen. GameVideoScreen stores the game id in the
 * arguments and puts it in the screen key, so each game gets its own key. The fragment builds
 * GameVideoViewModel from that id and the broadcasting module. The composable picks one status
 * line by priority and shows the controls and the registration banner by their flags.
 * FullScreenMode requests from the shared use case turn the activity to sensor landscape.
 */
package org.galtalin.game_broadcasting.impl.presentation.video.part_screen

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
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
import broadcasting.FullScreenMode
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.launch
import navigation.Screen
import org.galtalin.client1.appComponent
import org.galtalin.game_broadcasting.impl.presentation.video.window_screen.GameVideoWindowScreen
import resources.R

class GameVideoScreen(private val gameId: Long) : Screen {
    /**
     * e.g. game 42 gives "game_video_42".
     */
    override val screenKey: String get() = "game_video_$gameId"

    override fun createFragment() = GameVideoFragment().apply { arguments = bundleOf(GAME_ID to gameId) }
}

class GameVideoFragment : Fragment() {
    val viewModel: GameVideoViewModel by viewModels {
        viewModelFactory {
            initializer { GameVideoViewModel(requireArguments().getLong(GAME_ID), requireContext().appComponent.gameBroadcastingModule) }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        viewLifecycleOwner.lifecycleScope.launch {
            // Collected on the view lifecycle; the request flow replays nothing, so requests sent
            // while no view collects are not seen here.
            viewModel.fullScreenUseCase.requests.filterIsInstance<FullScreenMode>().collect {
                requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
            }
        }
        return ComposeView(requireContext()).apply { setContent { GameVideoContent(viewModel) } }
    }
}

@Composable
private fun GameVideoContent(viewModel: GameVideoViewModel) {
    val state by viewModel.state.collectAsState()
    val scope = rememberCoroutineScope()
    Column(Modifier.padding(16.dp)) {
        // when takes the first true branch, so e.g. a network error hides the loading text and a
        // reached time limit hides the stream even while isPlaying is true; with no flag set no
        // status line shows.
        when {
            state.isNetworkError -> Text(stringResource(R.string.broadcast_no_connection))
            state.error != null -> Text(stringResource(R.string.broadcast_unavailable))
            state.isLoading -> Text(stringResource(R.string.broadcast_loading))
            state.limitPlayer -> Text(stringResource(R.string.broadcast_time_limit))
            state.isPlaying -> Text(state.streamUrl, Modifier.testTag("video").clickable { viewModel.onVideoContainerClick() })
        }
        if (state.showControls) {
            Button({ scope.launch { viewModel.onFullScreenClick() } }) { Text(stringResource(R.string.broadcast_full_screen)) }
            // state is read when the button is clicked, so the id comes from the latest state.
            Button({ viewModel.navigator.navigateTo { GameVideoWindowScreen(state.gameId) } }) { Text(stringResource(R.string.broadcast_window)) }
        }
        if (state.showAuthWarningBanner) {
            Text(stringResource(R.string.broadcast_auth_warning))
            Button({ scope.launch { viewModel.onRegisterClick() } }) { Text(stringResource(R.string.broadcast_register)) }
        }
    }
}

/**
 * Argument key shared by GameVideoScreen and the fragment's view model factory.
 */
internal const val GAME_ID = "game_id"
