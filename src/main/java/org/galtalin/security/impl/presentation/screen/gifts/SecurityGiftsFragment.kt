/*
 * Gifts variant of the security screen, built inside with(viewModel) so that its calls, including
 * run, resolve on SecurityGiftsViewModel. Each click and fragment result is wrapped in the view
 * model's run, which launches it in viewModelScope and prints failures.
 */
package org.galtalin.security.impl.presentation.screen.gifts

import android.os.Bundle
import android.view.*
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.core.view.isVisible
import org.galtalin.client1.appComponent
import org.galtalin.security.impl.presentation.screen.SecurityResults
import org.galtalin.ui_core.utils.*

class SecurityGiftsFragment : Fragment() {
    val viewModel: SecurityGiftsViewModel by viewModels { viewModelFactory { initializer { requireContext().appComponent.securityModule.securityGiftsViewModel() } } }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // run here is SecurityGiftsViewModel.run, not the standard library one, because members of
        // the with receiver take priority.
        with(viewModel) { SecurityResults.listen(this@SecurityGiftsFragment, { run { onPersonalDataClicked() } }, { run { onPhoneNumberSaved() } }, { run { onSecretQuestionSaved() } }, ::onResetHashSecretKey) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = with(viewModel) {
        val phone = label { run { onPhoneNumberClickedCheck() } }
        val gift = label("Receive gift") { run { onReceiveGiftResult() } }
        val message = label()
        // A null profile, as before the first load, shows none.
        collectView(profile) { phone.text = "Phone number: ${it?.phone.orEmpty().ifEmpty { "none" }}" }
        // The gift label is visible only while giftsState is true.
        collectView(giftsState) { gift.isVisible = it }
        // Any event type not listed clears the message text.
        collectView(uiEvents) { event ->
            message.text = when (event) {
                is ShowSnackBar -> event.message
                is GiftReceivedMessage -> "Gift received: ${event.giftResult}"
                is ResetHashSecretKeyMessage -> event.message
                else -> ""
            }
        }
        column(phone, label("Two-factor authentication") { run { onTwoFactorCheck() } }, gift, message)
    }
}
