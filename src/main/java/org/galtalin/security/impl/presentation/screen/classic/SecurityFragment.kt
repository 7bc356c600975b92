/*
 * Classic security screen: a column of labels whose clicks call SecurityViewModel, plus a gift
 * label and a message label. Fragment results from other screens reach the view model through
 * SecurityResults. The view model's queued events become the message text.
 */
package org.galtalin.security.impl.presentation.screen.classic

import android.os.Bundle
import android.view.*
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.core.view.isVisible
import org.galtalin.client1.appComponent
import org.galtalin.security.impl.presentation.screen.SecurityResults
import org.galtalin.security.impl.presentation.secret_question_choice.SecretQuestionChoiceScreen
import org.galtalin.ui_core.utils.*

class SecurityFragment : Fragment() {
    // Supplied by the app component's security module and scoped to this fragment.
    val viewModel: SecurityViewModel by viewModels { viewModelFactory { initializer { requireContext().appComponent.securityModule.securityViewModel() } } }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered once in onCreate, before any view exists, so results set while this screen
        // was covered are delivered once it starts again.
        SecurityResults.listen(this, viewModel::onPersonalDataSaved, viewModel::onPhoneSaved, viewModel::onSecretQuestionSaved, viewModel::onResetHashSecretKey)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val message = label()
        val gift = label("Receive gift", viewModel::onReceiveGiftClicked)
        // The gift label is visible only while giftFlow is true.
        collectView(viewModel.giftFlow) { gift.isVisible = it }
        // Each known event maps to fixed or carried text, and any other event clears the message.
        collectView(viewModel.eventQueue.events) { event ->
            message.text = when (event) {
                ActivateMailFirstEvent -> "Activate your e-mail first"
                BindPhoneFirstEvent -> "Bind a phone number first"
                ActivatePhoneFirstEvent -> "Activate your phone number first"
                is MessageEvent -> event.message
                is GiftReceivedEvent -> "Gift received: ${event.giftResult}"
                is ResetHashSecretKeyEvent -> event.title
                else -> ""
            }
        }
        // The secret question label navigates straight through the app router, without the view
        // model.
        return column(
            label("Password", viewModel::onPasswordClicked),
            label("Phone number", viewModel::onPhoneClicked),
            label("Two-factor authentication", viewModel::onTwoFactorClick),
            label("Secret question") { requireContext().appComponent.router.navigateTo(SecretQuestionChoiceScreen) },
            gift,
            message,
        )
    }
}
