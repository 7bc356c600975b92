/*
 * Shows a launched game's URL with its balance, a status line, and buttons for deposit, closing
 * and saving a nickname. The fragment's arguments build two view models. The game one supplies
 * payment actions, loading and error flags, and a message. The multi-mode one supplies the
 * balance, its own flags and the demo time-limit event. Payment actions from the game view model
 * come back through onAction, which opens the payment screen on the view's lifecycle scope.
 */
package org.galtalin.aggregator.game.impl.gameslist.presentation

import aggregatorgame.OpenPaymentScreenAction
import aggregatorgame.ShowPaymentDialogAction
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
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import gamestate.TimeLimitReachedAction
import org.galtalin.client1.appComponent
import resources.R

/** The game page stand-in: the provider's page can't be had, so the screen shows its launch URL. */
class AggregatorGameFragment : Fragment() {
    /**
     * requireArguments throws if the fragment was not built with arguments, and every argument
     * read goes through it.
     */
    private val args get() = requireArguments()
    private val module get() = requireContext().appComponent.aggregatorModule
    /**
     * Both factories read ids with getLong, which yields 0 for a missing key.
     */
    val gameViewModel: AggregatorGameViewModel by viewModels {
        viewModelFactory { initializer { module.gameViewModel(args.getLong("gameId"), args.getLong("balanceId")) } }
    }
    val multiModeViewModel: AggregatorMultiModeGameViewModel by viewModels {
        viewModelFactory { initializer { module.multiModeViewModel(args.getLong("gameId"), args.getLong("balanceId"), args.getLong("providerId")) } }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // An explicit url argument wins. Otherwise the URL stored by the launch repository for
        // this game is used. If neither exists, the game view model is told the load failed before
        // the content is set.
        val url = args.getString("url") ?: module.launches.launchUrls[args.getLong("gameId")].orEmpty()
        if (url.isEmpty()) gameViewModel.onLoadFailed()
        return ComposeView(requireContext()).apply { setContent { GameContent(this@AggregatorGameFragment, url) } }
    }

    /**
     * Only the two payment actions carry a balance to open, and any other action is ignored.
     */
    fun onAction(action: Any) {
        val balanceId = when (action) {
            is OpenPaymentScreenAction -> action.balanceId
            is ShowPaymentDialogAction -> action.balanceId
            else -> return
        }
        // The coroutine is tied to the view lifecycle, so the navigation is cancelled if the view
        // is destroyed first.
        viewLifecycleOwner.lifecycleScope.launch { module.paymentNavigator.openPayment(module.router, true, balanceId) }
    }

    companion object {
        /**
         * url may be null, in which case onCreateView falls back to the stored launch URL.
         */
        fun create(gameId: Long, balanceId: Long, providerId: Long, url: String?) =
            AggregatorGameFragment().apply { arguments = bundleOf("gameId" to gameId, "balanceId" to balanceId, "providerId" to providerId, "url" to url) }
    }
}

@Composable
private fun GameContent(fragment: AggregatorGameFragment, url: String) {
    // The state flows start from their current values. The two shared flows start from null
    // because they have no initial value, and events replays its last emission.
    val game by fragment.gameViewModel.screenState.collectAsState()
    val message by fragment.gameViewModel.message.collectAsState()
    val action by fragment.gameViewModel.actions.collectAsState(null)
    val multi by fragment.multiModeViewModel.stateFlow.collectAsState()
    val event by fragment.multiModeViewModel.events.collectAsState(null)
    var nickname by remember { mutableStateOf("") }
    // Keyed on the action, so each new action runs onAction once, and an action equal to the
    // previous one does not run it again.
    LaunchedEffect(action) { action?.let(fragment::onAction) }
    Column(Modifier.padding(8.dp)) {
        Text(url, Modifier.testTag("game_url"))
        Text(multi.gameBalance?.let { "${it.name}: ${it.money} ${it.currencySymbol}" }.orEmpty(), Modifier.testTag("game_balance"))
        // Joins the non-null parts with spaces. For example, loading with the message "Low funds"
        // and no time-out reads "loading Low funds".
        Text(listOfNotNull("loading".takeIf { game.isLoading || multi.loading }, "error".takeIf { game.isError || multi.isError }, message, stringResource(R.string.casino_demo_time_over).takeIf { event == TimeLimitReachedAction }).joinToString(" "), Modifier.testTag("game_status"))
        Button(fragment.gameViewModel::onDeposit, Modifier.testTag("game_deposit")) { Text("Deposit") }
        // Closing runs the view model's exit and then the app router's exit.
        Button({ fragment.gameViewModel.onClose(fragment.requireContext().appComponent.router::exit) }, Modifier.testTag("game_close")) { Text("Close") }
        TextField(nickname, { nickname = it }, Modifier.testTag("game_nickname"))
        Button({ fragment.multiModeViewModel.onSaveNickName(nickname) }, Modifier.testTag("game_save_nickname")) { Text("Save nickname") }
    }
}
