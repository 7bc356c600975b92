/*
 * Lets the user pick an amount for one limit and save it. SetLimitScreen packs the limit's type,
 * state and amount into fragment arguments, and the view model factory rebuilds the LimitModel
 * from them, so both sides must use the same keys. Tapping a row calls onItemClicked. Save calls
 * save, and on success posts LIMIT_SAVED to the parent fragment manager and exits. One-off
 * messages show in a label.
 */
package org.galtalin.finsecurity.impl.presentation.set_limit

import android.os.Bundle
import android.view.*
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import kotlinx.coroutines.flow.receiveAsFlow
import navigation.Screen
import org.galtalin.client1.appComponent
import org.galtalin.finsecurity.impl.domain.*
import org.galtalin.ui_core.utils.*

const val LIMIT_SAVED = "limit_saved"

class SetLimitScreen(private val limit: LimitModel) : Screen {
    override fun createFragment() = SetLimitFragment().apply {
        arguments = bundleOf("type" to limit.type.name, "state" to limit.limitState.name, "amount" to limit.amount)
    }
}

class SetLimitFragment : Fragment() {
    val viewModel: SetLimitViewModel by viewModels {
        viewModelFactory {
            initializer {
                val args = requireArguments()
                // valueOf throws if the stored name is not a constant, and !! asserts that both
                // strings are present in the arguments.
                val limit = LimitModel(LimitType.valueOf(args.getString("type")!!), LimitState.valueOf(args.getString("state")!!), args.getInt("amount"))
                requireContext().appComponent.securityModule.setLimitViewModel(limit)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val content = column()
        val message = label()
        val router = requireContext().appComponent.router
        collectView(viewModel.limitsState) { state ->
            content.removeAllViews()
            state.limits.forEach { item ->
                val text = if (item.isFixed) "No limit" else "${item.amount} ${state.currencyName}"
                // A fixed item reads "No limit" and the others show amount and currency, e.g. "500
                // EUR ✓" when 500 is the selected amount.
                content.addView(label(if (item.amount == state.selectedAmount) "$text ✓" else text) { viewModel.onItemClicked(item) })
            }
        }
        collectView(viewModel.singleEvents.receiveAsFlow()) { message.text = it.message }
        return column(content, label("Save") { viewModel.save { parentFragmentManager.setFragmentResult(LIMIT_SAVED, Bundle()); router.exit() } }, message)
    }
}
