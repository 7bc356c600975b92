/*
 * Logout dialog with two variants. Visible, it offers a full logout, a logout that keeps data, and
 * cancel; invisible, it shows nothing and the view model starts the logout from init. The fragment
 * and its view model read the same "invisible" argument, and any view action the view model sends
 * makes the fragment leave the screen.
 */
package org.galtalin.logout.impl.presentation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import logoutmodel.LogoutDialogViewAction
import navigation.Router
import navigation.Screen
import org.galtalin.client1.appComponent
import org.galtalin.onexuser.data.token.TokenDataSource
import org.galtalin.remoteconfig.domain.usecases.GetRemoteConfigUseCaseImpl
import prefs.PreferenceStore
import resources.R
import stubs.analytics.AnalyticsStub

/** The server's logout endpoint: it ends the session of [token]. */
fun interface LogoutService {
    suspend fun sendLogout(token: String, version: Float)
}

class LogoutDialogViewModel(
    val userCredentials: UserCredentials,
    val popularPersonalization: Personalization,
    val logoutScenario: (Boolean) -> Unit,
    val connectionErrorEvent: () -> Unit,
    val gameBroadcastingUseCase: () -> Unit,
    val shortcutsManager: Shortcuts,
    val analytics: Tracker,
    val remoteConfigUseCase: GetRemoteConfigUseCaseImpl,
    val notifyLogout: (Int) -> Unit,
    invisible: Boolean,
) : ViewModel() {
    class UserCredentials(val repository: Repository)
    class Repository(val credentialsProvider: TokenDataSource, val remoteDataSource: RemoteDataSource)
    /**
     * The service is held as a provider function, not as an instance.
     */
    class RemoteDataSource(val service: () -> LogoutService)
    class Personalization(val repository: LocalRepository)
    class LocalRepository(val localDataSource: LocalDataSource)
    class LocalDataSource(val preferences: PreferenceStore)
    class Tracker(val tracker: AnalyticsStub)
    fun interface Shortcuts {
        fun switchShortcuts(enabled: Boolean)
    }
    data class State(val isLoading: Boolean = false)
    class StateHolder(val b: MutableStateFlow<State>)

    val stateHolder = StateHolder(MutableStateFlow(State()))
    val analyticsSource get() = analytics
    /**
     * Buffered channel: trySend does not wait, and when the buffer is full the action is dropped.
     */
    private val viewActions = Channel<LogoutDialogViewAction>(Channel.BUFFERED)
    /**
     * receiveAsFlow hands each action to a single collector, once.
     */
    val actions = viewActions.receiveAsFlow()

    init {
        // Only the invisible variant logs out by itself; the visible one waits for onLogoutClick.
        if (invisible) viewModelScope.launch { invisibleLogout() }
    }

    fun sendViewAction(action: LogoutDialogViewAction) {
        viewActions.trySend(action)
    }

    fun onLogoutClick(clearUserCredentials: Boolean) {
        // The flag goes to logout unchanged: the full-logout button passes true, the keep-data
        // button false.
        viewModelScope.launch { logout(clearUserCredentials) }
    }
}

class LogoutDialogFragment : Fragment() {
    private val viewModel: LogoutDialogViewModel by viewModels {
        viewModelFactory { initializer { requireContext().appComponent.logoutDialogViewModel(requireArguments().getBoolean("invisible")) } }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val router: Router = requireContext().appComponent.router
        // Any action at all closes the screen; its kind is not inspected.
        lifecycleScope.launch { viewModel.actions.collect { router.exit() } }
        return ComposeView(requireContext()).apply {
            // The invisible variant sets no content, leaving an empty view while the logout runs.
            if (!requireArguments().getBoolean("invisible")) setContent {
                AlertDialog(
                    onDismissRequest = router::exit,
                    title = { Text(stringResource(R.string.menu_logout)) },
                    text = {
                        Column {
                            // Test tags let UI tests find the two logout buttons.
                            TextButton({ viewModel.onLogoutClick(true) }, Modifier.testTag("logout_full")) { Text(stringResource(R.string.logout_full)) }
                            TextButton({ viewModel.onLogoutClick(false) }, Modifier.testTag("logout_keep")) { Text(stringResource(R.string.logout_keep_data)) }
                        }
                    },
                    confirmButton = { TextButton(router::exit) { Text(stringResource(R.string.logout_cancel)) } },
                )
            }
        }
    }
}

data class LogoutScreen(val invisible: Boolean = false) : Screen {
    /**
     * This argument is read both by the fragment and by its view model factory.
     */
    override fun createFragment() = LogoutDialogFragment().apply { arguments = Bundle().apply { putBoolean("invisible", invisible) } }
}
