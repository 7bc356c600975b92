package org.galtalin.security.impl.presentation.screen.custom_header

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import kotlinx.coroutines.launch
import org.galtalin.client1.appComponent
import org.galtalin.security.impl.presentation.screen.SecurityResults

class SecurityCustomHeaderFragment : Fragment() {
    val viewModel: SecurityCustomHeaderViewModel by viewModels { viewModelFactory { initializer { requireContext().appComponent.securityModule.securityCustomHeaderViewModel() } } }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        SecurityResults.listen(this, {}, {}, {}, viewModel::onResetHashSecretKey)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val header = TextView(requireContext())
        val message = TextView(requireContext())
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.uiState.collect { header.text = "Phone: ${it.phone.ifEmpty { "none" }}, two-factor ${if (it.twoFactorEnabled) "on" else "off"}" }
        }
        viewLifecycleOwner.lifecycleScope.launch { for (event in viewModel.channel) if (event is ResetHashSecretKeyEvent) message.text = event.title }
        return LinearLayout(requireContext()).apply {
            orientation = LinearLayout.VERTICAL
            addView(header)
            addView(TextView(context).apply { text = "Two-factor authentication"; setOnClickListener { viewModel.onTwoFactorClicked() } })
            addView(message)
        }
    }
}
