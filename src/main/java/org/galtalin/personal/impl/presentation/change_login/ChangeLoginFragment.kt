/*
 * Builds a plain column for changing the login and binds it to ChangeLoginViewModel. Each text
 * change goes to onLoginInput; the Save and captcha labels call onSaveClick and onCaptchaSolved.
 * Four view-model flows drive the widgets: Save's enabled flag, the progress label, the captcha
 * label and the status text.
 */
package org.galtalin.personal.impl.presentation.change_login

import android.os.Bundle
import android.view.*
import android.widget.EditText
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import navigation.Screen
import org.galtalin.client1.appComponent
import org.galtalin.ui_core.utils.*
import resources.R

/** The new login, "Save", the captcha when the service asks for it, and the outcome. */
class ChangeLoginFragment : Fragment() {
    val viewModel: ChangeLoginViewModel by viewModels {
        // Made through the app component, so the view model's dependencies come from there.
        viewModelFactory { initializer { requireContext().appComponent.changeLoginViewModel() } }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val status = label()
        val progress = label(getString(R.string.change_login_progress))
        val save = label(getString(R.string.change_login_save)) { viewModel.onSaveClick() }
        val captcha = label(getString(R.string.change_login_captcha)) { viewModel.onCaptchaSolved() }
        collectView(viewModel._buttonEnabled) { save.isEnabled = it }
        collectView(viewModel._progressVisible) { progress.visibility = if (it) View.VISIBLE else View.GONE }
        // Shown while a captcha result is pending; onCaptchaSolved clears it and so hides the
        // label.
        collectView(viewModel.captchaRequired) { captcha.visibility = if (it != null) View.VISIBLE else View.GONE }
        collectView(viewModel._screenState) { state ->
            val text = mapOf(
                ChangeLoginScreenState.LOGIN_CHANGED to R.string.change_login_changed,
                ChangeLoginScreenState.LOGIN_SAVED to R.string.change_login_saved,
                ChangeLoginScreenState.INCORRECT_LOGIN to R.string.change_login_incorrect,
            )[state]
            // All three states have text, so only the null start state leaves the status empty.
            status.text = text?.let { getString(it) }.orEmpty()
        }
        val input = EditText(requireContext()).apply { doAfterTextChanged { viewModel.onLoginInput(it.toString()) } }
        return column(input, save, captcha, progress, status)
    }
}

/**
 * Navigation entry that creates a new fragment on each call.
 */
object ChangeLoginScreen : Screen {
    override fun createFragment() = ChangeLoginFragment()
}
