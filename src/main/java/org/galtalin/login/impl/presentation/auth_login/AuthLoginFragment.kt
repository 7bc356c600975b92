/*
 * Sign-in form built in code: a country picker, login and password fields, an error line and a
 * sign-in button. The view model is created from the "params" argument that AuthLoginScreen sets.
 * The country screen's choice comes back as a fragment result and goes to the view model, and the
 * state flow then refreshes the fields.
 */
package org.galtalin.login.impl.presentation.auth_login

import android.os.Bundle
import android.text.InputType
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
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import navigation.Screen
import org.galtalin.client1.appComponent
import org.galtalin.login.api.presentation.AuthLoginParams
import org.galtalin.personal.impl.presentation.countries.CountryChoiceFragment
import org.galtalin.personal.impl.presentation.countries.CountryChoiceScreen
import resources.R

class AuthLoginFragment : Fragment() {
    val viewModel: AuthLoginViewModel by viewModels {
        viewModelFactory { initializer { requireContext().appComponent.authLoginViewModel(requireArguments().getSerializable("params") as AuthLoginParams) } }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered in onCreate so the listener is in place before the country screen returns; a
        // missing "country_id" reads as 0.
        parentFragmentManager.setFragmentResultListener(CountryChoiceFragment.RESULT_KEY, this) { _, result ->
            viewModel.onCountrySelected(result.getInt("country_id"))
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        val country = TextView(context).apply { setOnClickListener { context.appComponent.router.navigateTo(CountryChoiceScreen) } }
        val error = TextView(context)
        val login = EditText(context).apply { setHint(R.string.login_hint) }
        val password = EditText(context).apply {
            setHint(R.string.login_password)
            inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        }
        viewModel.state.onEach {
            // Filled only while the field is empty, so a state update does not overwrite text
            // already in the field.
            if (login.text.isEmpty()) login.setText(it.login)
            // An empty country name falls back to the placeholder text.
            country.text = it.country.ifEmpty { getString(R.string.login_country) }
            // A null error clears the line.
            error.text = it.error.orEmpty()
        }.launchIn(viewLifecycleOwner.lifecycleScope)
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            listOf(country, login, password, error).forEach(::addView)
            addView(Button(context).apply {
                setText(R.string.login_sign_in)
                // The raw field text is sent, with no trimming or checks here.
                setOnClickListener { viewModel.onSignIn(login.text.toString(), password.text.toString()) }
            })
        }
    }
}

data class AuthLoginScreen(val params: AuthLoginParams = AuthLoginParams.Default) : Screen {
    override fun createFragment() = AuthLoginFragment().apply { arguments = Bundle().apply { putSerializable("params", params) } }
}
