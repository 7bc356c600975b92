/*
 * Custom header variant of the security screen: a header with the phone and two-factor state, a
 * two-factor label and a message label. Of the shared fragment results, only the reset-hash one is
 * handled.
 */
package org.galtalin.security.impl.presentation.screen.custom_header

import android.os.Bundle
import android.view.*
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import kotlinx.coroutines.flow.receiveAsFlow
import org.galtalin.client1.appComponent
import org.galtalin.security.impl.presentation.screen.SecurityResults
import org.galtalin.ui_core.utils.*

class SecurityCustomHeaderFragment : Fragment() {
    val viewModel: SecurityCustomHeaderViewModel by viewModels { viewModelFactory { initializer { requireContext().appComponent.securityModule.securityCustomHeaderViewModel() } } }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The empty lambdas ignore the personal data, phone and secret question results.
        SecurityResults.listen(this, {}, {}, {}, viewModel::onResetHashSecretKey)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val header = label()
        val message = label()
        collectView(viewModel.uiState) { header.text = "Phone: ${it.phone.ifEmpty { "none" }}, two-factor ${if (it.twoFactorEnabled) "on" else "off"}" }
        // receiveAsFlow hands each channel element to one collector only, so an event is shown
        // once. This ResetHashSecretKeyEvent is the one declared in this package.
        collectView(viewModel.channel.receiveAsFlow()) { if (it is ResetHashSecretKeyEvent) message.text = it.title }
        return column(header, label("Two-factor authentication", viewModel::onTwoFactorClicked), message)
    }
}
