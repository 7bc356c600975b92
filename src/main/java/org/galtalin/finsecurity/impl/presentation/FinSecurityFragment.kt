package org.galtalin.finsecurity.impl.presentation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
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
import org.galtalin.finsecurity.impl.presentation.set_limit.LIMIT_SAVED
import org.galtalin.finsecurity.impl.presentation.set_limit.SetLimitScreen

object FinSecurityScreen : Screen {
    override fun createFragment() = FinSecurityFragment()
}

class FinSecurityFragment : Fragment() {
    val viewModel: FinSecurityViewModel by viewModels { viewModelFactory { initializer { requireContext().appComponent.securityModule.finSecurityViewModel() } } }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        parentFragmentManager.setFragmentResultListener(LIMIT_SAVED, this) { _, _ -> viewModel.onCompleteData() }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val content = LinearLayout(requireContext()).apply { orientation = LinearLayout.VERTICAL }
        fun row(text: String, onClick: (() -> Unit)? = null) = content.addView(TextView(context).apply { this.text = text; onClick?.let { setOnClickListener { it() } } })
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.state.collect { state ->
                content.removeAllViews()
                when (state) {
                    FinSecurityState.Loading -> row("Loading")
                    FinSecurityState.Completed -> requireContext().appComponent.router.exit()
                    is FinSecurityState.Lottie -> row(state.config.text)
                    is FinSecurityState.Loaded -> listOf("Bet limits" to state.betItems, "Loss limits" to state.lossItems).forEach { (title, items) ->
                        if (items.isNotEmpty()) row(title)
                        items.forEach { row("${it.limit.type.name.lowercase().replace('_', ' ')}: ${it.text}") { requireContext().appComponent.router.navigateTo(SetLimitScreen(it.limit)) } }
                    }
                }
            }
        }
        return LinearLayout(requireContext()).apply {
            orientation = LinearLayout.VERTICAL
            addView(Button(context).apply { text = "Done"; setOnClickListener { viewModel.onCompleteData() } })
            addView(content)
        }
    }
}
