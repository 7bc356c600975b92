/*
 * Lists the pending confirmations, each code followed by its countdown. It combines the view
 * model's uiState with the timer flow and rebuilds the list whenever either one changes. Each
 * confirmation is paired with the first timer that has the same gameColorType. onStart and onStop
 * keep the view model's isAppVisible in step with whether the screen is shown.
 */
package org.galtalin.authenticator.impl.ui.fragments.authenticator

import android.os.Bundle
import android.view.*
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import kotlinx.coroutines.flow.combine
import navigation.Screen
import org.galtalin.client1.appComponent
import org.galtalin.ui_core.utils.*
import resources.R

/** The pending confirmations, each with its code and the time left. */
class AuthenticatorFragment : Fragment() {
    val viewModel: AuthenticatorViewModel by viewModels {
        viewModelFactory { initializer { requireContext().appComponent.authenticatorViewModel() } }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val list = column()
        collectView(combine(viewModel.uiState, viewModel.timerUseCase.repository.dataSource.flow) { state, timers -> state to timers }) { (state, timers) ->
            list.removeAllViews()
            // Without a matching timer only the code remains, because trim drops the trailing
            // space.
            state.games.forEach { game ->
                list.addView(label("${game.code} ${timers.firstOrNull { it.gameColorType == game.gameColorType }?.timer.orEmpty()}".trim()))
            }
        }
        return column(label(getString(R.string.menu_authenticator)), list)
    }

    override fun onStart() {
        super.onStart()
        viewModel.isAppVisible = true
    }

    override fun onStop() {
        // Cleared before super.onStop, so the flag is already false while the stop runs.
        viewModel.isAppVisible = false
        super.onStop()
    }
}

object AuthenticatorScreen : Screen {
    /**
     * A fixed key for this screen.
     */
    override val screenKey: String get() = "authenticator"

    override fun createFragment() = AuthenticatorFragment()
}
