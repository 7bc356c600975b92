/*
 * Builds the password change form in code: two text fields, an error label, a save label and a
 * message label. The fragment collects the view model's result map to show an incorrect-password
 * message under the current field. It also collects the event flow to show the outcome of each
 * save.
 */
package org.galtalin.security.impl.presentation.password.change.input_password

import android.os.Bundle
import android.view.*
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import android.widget.EditText
import navigation.Screen
import org.galtalin.client1.appComponent
import org.galtalin.ui_core.utils.*

object PasswordChangeScreen : Screen {
    override fun createFragment() = PasswordChangeFragment()
}

class PasswordChangeFragment : Fragment() {
    /**
     * Built by the app component's security module and scoped to this fragment.
     */
    val viewModel: PasswordChangeViewModel by viewModels { viewModelFactory { initializer { requireContext().appComponent.securityModule.passwordChangeViewModel() } } }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val current = EditText(requireContext()).apply { hint = "Current password" }
        val currentError = label()
        val new = EditText(requireContext()).apply { hint = "New password" }
        val message = label()
        // Only an IncorrectPassword stored under current_password_key shows text; any other state,
        // or a missing key, clears the label.
        collectView(viewModel.resultStore.results) { currentError.text = (it["current_password_key"] as? PasswordChangeViewModel.ScreenUiState.IncorrectPassword)?.message.orEmpty() }
        collectView(viewModel.events.flow) { event ->
            message.text = when (event) {
                ConnectionErrorEvent -> "No connection"
                is ExpireTokenEvent -> "Session expired: ${event.message}"
                is ErrorMessageEvent -> event.message
                PasswordChangedEvent -> "Password changed"
                else -> ""
            }
        }
        // Both fields are read when Save is clicked, not when the view is built.
        return column(current, currentError, new, label("Save") { viewModel.onSaveClicked(current.text.toString(), new.text.toString()) }, message)
    }
}
