/*
 * Shows a game's notification settings and carries out the view model's one-off effects. The
 * screen passes the game and sport ids as fragment arguments, and the view model is built from
 * them. The fragment collects the effect flow for its view's lifetime, turns each effect into a
 * system permission request, an in-app dialog or a toast, and sends the answers back to the view
 * model. The view model is also told of each resume.
 */
package org.galtalin.feed.notifictation.presentation

import android.Manifest
import android.app.AlertDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import gamenotification.ShowAppPermissionRequest
import gamenotification.ShowGenericError
import gamenotification.ShowPermissionRequest
import gamenotification.ShowUnsupportedSport
import kotlinx.coroutines.launch
import navigation.Screen
import org.galtalin.client1.appComponent

data class GameNotificationScreen(val gameId: Long, val sportId: Long) : Screen {
    /**
     * One key per game, so each game opens its own screen.
     */
    override val screenKey: String get() = "game_notifications_$gameId"

    override fun createFragment() = GameNotificationFragment().apply {
        arguments = Bundle().apply {
            putLong("gameId", gameId)
            putLong("sportId", sportId)
        }
    }
}

class GameNotificationFragment : Fragment() {
    /**
     * getLong gives 0 when an id is missing from the arguments.
     */
    val viewModel: GameNotificationViewModel by viewModels {
        viewModelFactory {
            initializer {
                val args = requireArguments()
                requireContext().appComponent.feedModule.gameNotificationViewModel(createSavedStateHandle(), args.getLong("gameId"), args.getLong("sportId"))
            }
        }
    }
    /**
     * Registered at construction, as the activity result API requires before the fragment starts;
     * the granted flag goes straight to the view model.
     */
    private val permissionRequest = registerForActivityResult(ActivityResultContracts.RequestPermission()) { viewModel.onPermissionResult(it) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Tied to the view's lifecycle, so collection stops when the view is destroyed and
        // restarts with a new one.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.effectFlow.collect { effect ->
                when (effect) {
                    ShowPermissionRequest -> permissionRequest.launch(Manifest.permission.POST_NOTIFICATIONS)
                    // Either button's answer is reported to the view model; dismissing the dialog
                    // another way reports nothing.
                    ShowAppPermissionRequest -> AlertDialog.Builder(requireContext())
                        .setMessage("Allow game notifications in the app?")
                        .setPositiveButton("Allow") { _, _ -> viewModel.onAppPermissionResult(true) }
                        .setNegativeButton("Not now") { _, _ -> viewModel.onAppPermissionResult(false) }
                        .show()
                    ShowUnsupportedSport -> Toast.makeText(requireContext(), "No notifications for this sport", Toast.LENGTH_SHORT).show()
                    ShowGenericError -> Toast.makeText(requireContext(), "Something went wrong", Toast.LENGTH_SHORT).show()
                }
            }
        }
        return ComposeView(requireContext()).apply { setContent { GameNotificationContent(viewModel) } }
    }

    override fun onResume() {
        super.onResume()
        // Forwards every resume, including the first after creation.
        viewModel.onResume()
    }
}

@Composable
private fun GameNotificationContent(viewModel: GameNotificationViewModel) {
    val state by viewModel.stateHolder.b.collectAsState()
    Column(Modifier.padding(8.dp)) {
        // The loading, offline and server-error lines are independent and can appear together.
        if (state.isLoading) Text("Loading", Modifier.testTag("notifications_loading"))
        if (state.connectionError) Text("No connection", Modifier.testTag("notifications_offline"))
        state.serverError?.let { Text(it, Modifier.testTag("notifications_server_error")) }
        Text(if (state.isSubscribed) "Notifications on" else "Notifications off", Modifier.testTag("notifications_subscribed"))
        state.items.forEach { item ->
            Row {
                Text(item.title, Modifier.padding(8.dp))
                // The switch sends the item and its new checked value; the row changes only once
                // the state does.
                Switch(item.isChecked, { viewModel.onNotificationClick(item, it) }, Modifier.testTag("notification_${item.id}"))
            }
        }
    }
}
