/*
 * Reality check lock screen. The fragment offers close, exit, continue and log out entries plus a
 * "Don't remind me" box, whose state is read at click time. Each entry runs a view model method in
 * viewModelScope through run. onAction sends the chosen RealityLimitActionEnum and then leaves the
 * screen unless it is a logout action, and a logout event sends the router back to its root.
 */
package org.galtalin.responsible_game.impl.presentation.realitylockscreen

import android.os.Bundle
import android.view.*
import android.widget.CheckBox
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.*
import kotlinx.coroutines.launch
import navigation.Router
import navigation.Screen
import org.galtalin.client1.di.viewModelOf
import org.galtalin.responsible_game.impl.domain.models.RealityLimitActionEnum
import org.galtalin.ui_core.utils.*

object RealityLimitLockScreen : Screen {
    override fun createFragment() = RealityLimitLockFragment()
}

class RealityLimitLockViewModel(private val sendAction: suspend (RealityLimitActionEnum) -> Unit, val logoutScenario: LogoutScenario, val router: Router) : ViewModel() {
    fun interface LogoutScenario {
        suspend fun execute(invisible: Boolean)
    }

    val loading = MutableStateFlow(false)
    /**
     * replay = 1, so a view that starts collecting after the event still returns to root.
     */
    val logoutEvent = MutableSharedFlow<Unit>(replay = 1)

    suspend fun onAction(action: RealityLimitActionEnum) {
        sendAction(action)
        // EXIT, CONTINUE and CONTINUE_CHECKBOX close the screen; LOGOUT and LOGOUT_CHECKBOX do
        // not. If sendAction throws, exit is never reached.
        if (!action.name.startsWith("LOGOUT")) router.exit()
    }

    /**
     * Gives the block the view model as its receiver, so fragment clicks can call the view model's
     * suspend members.
     */
    fun run(block: suspend RealityLimitLockViewModel.() -> Unit) = viewModelScope.launch { block() }
}

class RealityLimitLockFragment : Fragment() {
    val viewModel by viewModelOf { realityLimitLockViewModel() }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val dontRemind = CheckBox(requireContext()).apply { text = "Don't remind me" }
        collectView(viewModel.logoutEvent) { viewModel.router.backToRoot() }
        return column(
            label("Close") { viewModel.run { onClose() } },
            label("Exit") { viewModel.run { onExitClicked() } },
            label("Continue") { viewModel.run { onContinueClicked(dontRemind.isChecked) } },
            label("Log out") { viewModel.run { onLogoutClicked(dontRemind.isChecked) } },
            dontRemind,
        )
    }
}
