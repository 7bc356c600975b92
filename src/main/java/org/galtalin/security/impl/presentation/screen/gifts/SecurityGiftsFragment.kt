package org.galtalin.security.impl.presentation.screen.gifts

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

class SecurityGiftsFragment : Fragment() {
    val viewModel: SecurityGiftsViewModel by viewModels { viewModelFactory { initializer { requireContext().appComponent.securityModule.securityGiftsViewModel() } } }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        with(viewModel) { SecurityResults.listen(this@SecurityGiftsFragment, { run { onPersonalDataClicked() } }, { run { onPhoneNumberSaved() } }, { run { onSecretQuestionSaved() } }, ::onResetHashSecretKey) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val phone = TextView(requireContext()).apply { setOnClickListener { viewModel.run { viewModel.onPhoneNumberClickedCheck() } } }
        val gift = TextView(requireContext()).apply { text = "Receive gift"; setOnClickListener { viewModel.run { viewModel.onReceiveGiftResult() } } }
        val message = TextView(requireContext())
        viewLifecycleOwner.lifecycleScope.launch { viewModel.profile.collect { phone.text = "Phone number: ${it?.phone.orEmpty().ifEmpty { "none" }}" } }
        viewLifecycleOwner.lifecycleScope.launch { viewModel.giftsState.collect { gift.isVisible = it } }
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.uiEvents.collect { event ->
                message.text = when (event) {
                    is ShowSnackBar -> event.message
                    is DynamicTopViewModel -> "Gift received: ${event.giftResult}"
                    is ResetHashSecretKeyMessage -> event.message
                    else -> ""
                }
            }
        }
        return LinearLayout(requireContext()).apply {
            orientation = LinearLayout.VERTICAL
            addView(phone)
            addView(TextView(context).apply { text = "Two-factor authentication"; setOnClickListener { viewModel.run { viewModel.onTwoFactorCheck() } } })
            addView(gift)
            addView(message)
        }
    }
}
