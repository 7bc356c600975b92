/*
 * Opens a game's preload screen: the screen object carries the game's launch flags into a
 * fragment, which builds the view model from them and draws its state with Compose.
 * PreloadGameScreen serializes itself into the fragment's arguments, and the fragment reads it
 * back when the view model is first created. The content collects the view model's state and
 * effects and routes each button press to it. It leaves the screen through the app router when the
 * view model emits NavigateBackEffect.
 */
package org.galtalin.aggregator.game.impl.gameslist.presentation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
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
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import java.io.Serializable
import mv.NavigateBackEffect
import navigation.Screen
import org.galtalin.client1.appComponent

/** The preload screen of a game: where it was opened from decides how the balance is resolved. */
data class PreloadGameScreen(
    val gameId: Long,
    val productId: Long = 0,
    val balanceId: Long = 0,
    val categoryId: Int = 0,
    val fromAggregator: Boolean = true,
    val byGameId: Boolean = false,
    val demo: Boolean = false,
    val bonusOnly: Boolean = false,
    val isFavorite: Boolean = false,
    val isDemoAuthorized: Boolean = false,
) : Screen, Serializable {
    /**
     * The screen object is stored whole under "screen", which is why it must be Serializable; the
     * fragment reads the same key.
     */
    override fun createFragment() = AggregatorPreloadGameFragment().apply { arguments = bundleOf("screen" to this@PreloadGameScreen) }
}

class AggregatorPreloadGameFragment : Fragment() {
    @Suppress("DEPRECATION")
    val viewModel: AggregatorPreloadGameViewModel by viewModels {
        viewModelFactory {
            // Runs only when no view model exists yet for this fragment, so the arguments are read
            // once and the instance outlives configuration changes.
            initializer { requireContext().appComponent.aggregatorModule.preloadViewModel(requireArguments().getSerializable("screen") as PreloadGameScreen) }
        }
    }

    /**
     * Exit goes through the app component's router rather than the fragment manager.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply { setContent { PreloadGameContent(viewModel) { requireContext().appComponent.router.exit() } } }
}

@Composable
private fun PreloadGameContent(viewModel: AggregatorPreloadGameViewModel, exit: () -> Unit) {
    val state by viewModel.stateFlow.collectAsState()
    // Null until the first effect arrives.
    val effect by viewModel.effects.collectAsState(null)
    // Held only by remember, so the typed text is lost when the view is recreated.
    var nickname by remember { mutableStateOf("") }
    // Keyed on effect, so it reruns only when a new effect value arrives, and only
    // NavigateBackEffect leaves the screen.
    LaunchedEffect(effect) { if (effect == NavigateBackEffect) exit() }
    Column(Modifier.padding(8.dp)) {
        Text("${state.gameInfo.name} ${state.providerName}", Modifier.testTag("preload_game"))
        // Blank while there is no account.
        Text(state.account?.let { "${it.name}: ${it.money} ${it.currencySymbol}" }.orEmpty(), Modifier.testTag("preload_balance"))
        Text(effect?.toString().orEmpty(), Modifier.testTag("preload_effect"))
        // Play is clickable only while state.defaultScreen is true.
        Button(viewModel::onPlay, Modifier.testTag("preload_play"), enabled = state.defaultScreen) { Text("Play") }
        Button(viewModel::openTransferIfNeeded, Modifier.testTag("preload_transfer")) { Text("Transfer") }
        Button(viewModel::onSwitchToPrimary, Modifier.testTag("preload_primary")) { Text("Main account") }
        // One button per account, tagged with its id; pressing it passes that account to
        // onBalanceChosen.
        state.accounts.forEach { account ->
            Button({ viewModel.onBalanceChosen(account) }, Modifier.testTag("preload_account_${account.id}")) { Text(account.name) }
        }
        TextField(nickname, { nickname = it }, Modifier.testTag("preload_nickname"))
        // Saves whatever is typed at the moment of the press.
        Button({ viewModel.onSaveNickName(nickname) }, Modifier.testTag("preload_save_nickname")) { Text("Save nickname") }
    }
}
