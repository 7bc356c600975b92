/*
 * Shows the zone broadcast full screen in landscape. The screen stores its params in the fragment
 * arguments under PARAMS, and the fragment reads them back to build its view model. While the view
 * exists, the activity is forced into sensor landscape and the back button is intercepted. Both
 * back and the stop button run their handler and then call leave(), which restores the orientation
 * and exits through the router.
 */
package org.galtalin.game_broadcasting.impl.presentation.zone.landscape

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.addCallback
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
import kotlinx.coroutines.launch
import navigation.Screen
import org.galtalin.client1.appComponent
import org.galtalin.game_broadcasting.api.presentation.models.BroadcastingZoneLandscapeParams
import resources.R

class BroadcastingZoneLandscapeScreen(private val params: BroadcastingZoneLandscapeParams) : Screen {
    override fun createFragment() = BroadcastingZoneLandscapeFragment().apply { arguments = bundleOf(PARAMS to params) }
}

class BroadcastingZoneLandscapeFragment : Fragment() {
    val viewModel: BroadcastingZoneLandscapeViewModel by viewModels {
        viewModelFactory {
            initializer {
                // The one-argument getSerializable is deprecated, hence the suppression. The cast
                // expects the entry that createFragment wrote.
                @Suppress("DEPRECATION")
                val params = requireArguments().getSerializable(PARAMS) as BroadcastingZoneLandscapeParams
                BroadcastingZoneLandscapeViewModel(params, requireContext().appComponent.gameBroadcastingModule)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The orientation is set on each view creation, so it is reapplied whenever the view is
        // rebuilt.
        requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
        // The callback is registered with the view lifecycle owner, so it is removed when the view
        // is destroyed. While registered, it replaces the default back handling, which is why it
        // has to exit the screen itself.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) {
            // leave() runs only after the back handler returns, so the handler's work comes before
            // the router pops this screen.
            viewLifecycleOwner.lifecycleScope.launch { BroadcastingZoneLandscapeHandleBack(viewModel)(); leave() }
        }
        return ComposeView(requireContext()).apply {
            setContent {
                val state by viewModel.state.collectAsState()
                val scope = rememberCoroutineScope()
                Column(Modifier.padding(16.dp)) {
                    // Until state.isConnected is true, only the loading text shows; after that the
                    // text shows the params' front url followed by the quality.
                    Text(
                        if (state.isConnected) "${state.params.frontUrl} ${state.params.quality}" else stringResource(R.string.broadcast_loading),
                        Modifier.testTag("video").clickable { scope.launch { BroadcastingZoneLandscapeOnVideoContainerClick(viewModel)() } },
                    )
                    if (state.isControlsVisible) {
                        Button({ scope.launch { BroadcastingZoneLandscapeOnStopClick(viewModel)(); leave() } }) { Text(stringResource(R.string.broadcast_stop)) }
                    }
                }
            }
        }
    }

    /**
     * The orientation is reset to unspecified before exiting, so the screen below is not left
     * locked in landscape.
     */
    private fun leave() {
        requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        requireContext().appComponent.router.exit()
    }
}

/**
 * This is the bundle key shared by createFragment and the view model initializer, and the two must
 * use the same key.
 */
private const val PARAMS = "params"
