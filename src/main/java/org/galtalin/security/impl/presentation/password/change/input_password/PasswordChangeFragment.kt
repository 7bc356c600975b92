package org.galtalin.security.impl.presentation.password.change.input_password

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import kotlinx.coroutines.launch
import navigation.Screen
import org.galtalin.client1.appComponent

object PasswordChangeScreen : Screen {
    override fun createFragment() = PasswordChangeFragment()
}

class PasswordChangeFragment : Fragment() {
    val viewModel: PasswordChangeViewModel by viewModels { viewModelFactory { initializer { requireContext().appComponent.securityModule.passwordChangeViewModel() } } }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val current = EditText(requireContext()).apply { hint = "Current password" }
        val currentError = TextView(requireContext())
        val new = EditText(requireContext()).apply { hint = "New password" }
        val message = TextView(requireContext())
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.resultStore.results.collect { currentError.text = (it["current_password_key"] as? PasswordChangeViewModel.ScreenUiState.IncorrectPassword)?.message.orEmpty() }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.events.flow.collect { event ->
                message.text = when (event) {
                    ConnectionErrorEvent -> "No connection"
                    is ExpireTokenEvent -> "Session expired: ${event.message}"
                    is ErrorMessageEvent -> event.message
                    PasswordChangedEvent -> "Password changed"
                    else -> ""
                }
            }
        }
        return LinearLayout(requireContext()).apply {
            orientation = LinearLayout.VERTICAL
            listOf(current, currentError, new).forEach { addView(it) }
            addView(Button(context).apply { text = "Save"; setOnClickListener { viewModel.onSaveClicked(current.text.toString(), new.text.toString()) } })
            addView(message)
        }
    }
}
