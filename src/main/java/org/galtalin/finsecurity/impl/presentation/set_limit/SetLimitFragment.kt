package org.galtalin.finsecurity.impl.presentation.set_limit

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import kotlinx.coroutines.launch
import navigation.Screen
import org.galtalin.client1.appComponent
import org.galtalin.finsecurity.impl.domain.LimitModel
import org.galtalin.finsecurity.impl.domain.LimitState
import org.galtalin.finsecurity.impl.domain.LimitType

class SetLimitScreen(private val limit: LimitModel) : Screen {
    override fun createFragment() = SetLimitFragment().apply {
        arguments = bundleOf("type" to limit.type.name, "state" to limit.limitState.name, "amount" to limit.amount)
    }
}

const val LIMIT_SAVED = "limit_saved"

class SetLimitFragment : Fragment() {
    val viewModel: SetLimitViewModel by viewModels {
        viewModelFactory {
            initializer {
                val args = requireArguments()
                val limit = LimitModel(LimitType.valueOf(args.getString("type")!!), LimitState.valueOf(args.getString("state")!!), args.getInt("amount"))
                requireContext().appComponent.securityModule.setLimitViewModel(limit)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val content = LinearLayout(requireContext()).apply { orientation = LinearLayout.VERTICAL }
        val message = TextView(requireContext())
        val router = requireContext().appComponent.router
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.limitsState.collect { state ->
                content.removeAllViews()
                state.limits.forEach { item ->
                    val text = if (item.isFixed) "No limit" else "${item.amount} ${state.currencyName}"
                    content.addView(TextView(context).apply {
                        this.text = if (item.amount == state.selectedAmount) "$text ✓" else text
                        setOnClickListener { viewModel.onItemClicked(item) }
                    })
                }
            }
        }
        viewLifecycleOwner.lifecycleScope.launch { for (event in viewModel.singleEvents) message.text = event.message }
        return LinearLayout(requireContext()).apply {
            orientation = LinearLayout.VERTICAL
            addView(content)
            addView(Button(context).apply { text = "Save"; setOnClickListener { viewModel.save { parentFragmentManager.setFragmentResult(LIMIT_SAVED, Bundle()); router.exit() } } })
            addView(message)
        }
    }
}
