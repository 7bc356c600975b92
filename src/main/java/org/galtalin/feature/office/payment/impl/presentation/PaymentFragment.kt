/*
 * Builds the payment screen in code: a Reload button above a container that receives the payment
 * page as a child fragment. The page loads once the view exists and again on each Reload tap. The
 * button's enabled state follows the view model.
 */
package org.galtalin.feature.office.payment.impl.presentation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import kotlinx.coroutines.launch
import org.galtalin.client1.appComponent
import stubs.payment.PaymentScreen

/** The payment screen: the provider's deposit or withdrawal page of an account, with its reload control. */
class PaymentFragment : Fragment() {
    val viewModel: PaymentViewModel by viewModels {
        viewModelFactory {
            initializer {
                val component = requireContext().appComponent
                // The view model takes the deposit flag from the arguments, so the fragment must
                // be made through create.
                PaymentViewModel(PaymentAnalytics(component.analytics), AuthProvider(component.authenticatorRepository), requireArguments().getBoolean("deposit"))
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val reload = Button(requireContext()).apply { text = "Reload"; setOnClickListener { loadPage() } }
        // A generated id lets the child transaction target this container.
        val page = FrameLayout(requireContext()).apply { id = View.generateViewId() }
        // Collection runs in the view's lifecycle scope, so it stops with the view. Any value
        // other than ReloadEnabledState disables the button.
        viewLifecycleOwner.lifecycleScope.launch { viewModel.reloadEnableState.collect { reload.isEnabled = it == ReloadEnabledState } }
        return LinearLayout(requireContext()).apply {
            orientation = LinearLayout.VERTICAL
            addView(reload)
            addView(page)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) = loadPage()

    private fun loadPage() {
        // Index 1 is the container because onCreateView adds the button first.
        val page = (requireView() as ViewGroup).getChildAt(1)
        val args = requireArguments()
        // commitNow attaches the new page before onPageLoaded runs, and replace removes the page
        // shown before.
        childFragmentManager.beginTransaction().replace(page.id, PaymentScreen(args.getBoolean("deposit"), args.getLong("balanceId")).createFragment()).commitNow()
        viewModel.onPageLoaded()
    }

    companion object {
        fun create(isDeposit: Boolean, balanceId: Long) = PaymentFragment().apply { arguments = bundleOf("deposit" to isDeposit, "balanceId" to balanceId) }
    }
}
