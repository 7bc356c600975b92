package org.galtalin.security.impl.presentation.screen.classic

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import kotlinx.coroutines.launch
import org.galtalin.client1.appComponent
import org.galtalin.security.impl.presentation.screen.SecurityResults
import org.galtalin.security.impl.presentation.secret_question_choice.SecretQuestionChoiceScreen

class SecurityFragment : Fragment() {
    val viewModel: SecurityViewModel by viewModels { viewModelFactory { initializer { requireContext().appComponent.securityModule.securityViewModel() } } }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        SecurityResults.listen(this, viewModel::onPersonalDataSaved, viewModel::onPhoneSaved, viewModel::onSecretQuestionSaved, viewModel::onResetHashSecretKey)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val message = TextView(requireContext())
        val gift = TextView(requireContext()).apply { text = "Receive gift"; setOnClickListener { viewModel.onReceiveGiftClicked() } }
        viewLifecycleOwner.lifecycleScope.launch { viewModel.giftFlow.collect { gift.isVisible = it } }
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.eventQueue.events.collect { event ->
                message.text = when (event) {
                    AppleFortuneGameViewModel -> "Activate your e-mail first"
                    LuxuryDomainToggled -> "Bind a phone number first"
                    ConnectionErrorEvent -> "Activate your phone number first"
                    is MessageEvent -> event.message
                    is LuxuryDomainToggledEvent -> "Gift received: ${event.giftResult}"
                    is ResetHashSecretKeyEvent -> event.title
                    else -> ""
                }
            }
        }
        return LinearLayout(requireContext()).apply {
            orientation = LinearLayout.VERTICAL
            listOf(
                "Password" to viewModel::onPasswordClicked,
                "Phone number" to viewModel::onPhoneClicked,
                "Two-factor authentication" to viewModel::onTwoFactorClick,
                "Secret question" to { requireContext().appComponent.router.navigateTo(SecretQuestionChoiceScreen) },
            ).forEach { (title, onClick) -> addView(TextView(context).apply { text = title; setOnClickListener { onClick() } }) }
            addView(gift)
            addView(message)
        }
    }
}
