/*
 * Builds the session list screen in code: a status text, a vertical list and an end-all button. It
 * collects the view model's states and rebuilds the whole list for each one. The current device's
 * session gets a label and every other session gets an end button. Each end action first asks for
 * confirmation in a dialog. Side effects set the status text and its colour, and AuthHistoryScreen
 * creates the fragment for navigation.
 */
package org.galtalin.auth_history.impl.presentation.fragments

import android.app.AlertDialog
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import m90.NoConnectionEffect
import m90.ShowSnackbarEffect
import navigation.Screen
import org.galtalin.client1.appComponent
import org.galtalin.uikit.components.snackbar.SuccessCallback
import resources.R

/** The user's open sign-in sessions: end one, or all but this device's. */
class AuthHistoryFragment : Fragment() {
    /**
     * The component builds the view model only when the fragment's ViewModelStore has none yet.
     */
    val viewModel: AuthHistoryViewModel by viewModels {
        viewModelFactory { initializer { requireContext().appComponent.authHistoryViewModel() } }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        // Shows the latest message or notice; it stays until the next effect replaces it.
        val snackbar = TextView(context)
        val list = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        val endAll = Button(context).apply {
            setText(R.string.auth_history_end_all)
            // Ending every other session happens only after the dialog's yes.
            setOnClickListener { confirm(R.string.auth_history_end_all_confirm, viewModel::onExitAllSessionsConfirmed) }
        }
        // Clears the list and rebuilds it for every emitted state, so no row survives from the
        // previous state; the cast throws if the value is of another type. Collection stops with
        // the view's lifecycle.
        viewModel.stateHolder.b.onEach { state ->
            list.removeAllViews()
            (state as AuthHistoryState).sessions.forEach { session ->
                list.addView(TextView(context).apply { text = getString(R.string.auth_history_session, session.id) })
                // This device's own session gets a label and no end button.
                if (session.current) {
                    list.addView(TextView(context).apply { setText(R.string.auth_history_current) })
                } else {
                    list.addView(Button(context).apply {
                        text = getString(R.string.auth_history_end, session.id)
                        // Each button captures its own session id, so confirming ends exactly that
                        // row's session.
                        setOnClickListener { confirm(R.string.auth_history_end_confirm) { viewModel.onExitSessionConfirmed(session.id) } }
                    })
                }
            }
        }.launchIn(viewLifecycleOwner.lifecycleScope)
        // Side effects are collected for the view's lifetime, the same as the state.
        viewModel.sideEffects().onEach { effect ->
            when (effect) {
                is ShowSnackbarEffect -> {
                    snackbar.text = effect.message
                    // Green only for SuccessCallback; any other callback shows red.
                    snackbar.setTextColor(if (effect.callback == SuccessCallback) Color.GREEN else Color.RED)
                }
                // Only the text changes here, so the colour of the previous message stays.
                NoConnectionEffect -> snackbar.setText(R.string.auth_history_no_connection)
            }
        }.launchIn(viewLifecycleOwner.lifecycleScope)
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(snackbar)
            addView(list)
            addView(endAll)
        }
    }

    /**
     * onYes runs only from the positive button; the negative button just closes the dialog.
     */
    private fun confirm(message: Int, onYes: () -> Unit) {
        AlertDialog.Builder(requireContext())
            .setMessage(message)
            .setPositiveButton(android.R.string.yes) { _, _ -> onYes() }
            .setNegativeButton(android.R.string.no, null)
            .show()
    }
}

object AuthHistoryScreen : Screen {
    override fun createFragment() = AuthHistoryFragment()
}
