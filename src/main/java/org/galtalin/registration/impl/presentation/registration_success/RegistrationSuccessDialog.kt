/*
 * Shows the result of a registration in a Fragment whose views are built in code.
 * RegistrationSuccessScreen puts its params in the arguments under "params", and the fragment
 * reads them back to build its view model through the app component. Because arguments survive
 * recreation, the params do too.
 */
package org.galtalin.registration.impl.presentation.registration_success

import android.os.Bundle
import android.view.*
import android.widget.*
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import navigation.Screen
import org.galtalin.client1.appComponent
import resources.R

/** Shows the new account and its password; "Next" opens the sign-in. */
class RegistrationSuccessDialog : Fragment() {
    val viewModel: RegistrationSuccessDialogViewModel by viewModels {
        // The cast needs a RegistrationSuccessParams under "params", the key written by
        // createFragment below.
        viewModelFactory { initializer { requireContext().appComponent.registrationModule.successViewModel(requireArguments().getSerializable("params") as RegistrationSuccessParams) } }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = LinearLayout(requireContext()).apply {
        orientation = LinearLayout.VERTICAL
        // The string takes the account id as its first argument and the password as its second.
        addView(TextView(context).apply { text = getString(R.string.registration_success, viewModel.params.accountId, viewModel.params.password) })
        addView(Button(context).apply { setText(R.string.registration_next); setOnClickListener { viewModel.onNext() } })
    }
}

data class RegistrationSuccessScreen(val params: RegistrationSuccessParams) : Screen {
    /**
     * Each call makes a new fragment carrying the same params.
     */
    override fun createFragment() = RegistrationSuccessDialog().apply { arguments = Bundle().apply { putSerializable("params", params) } }
}
