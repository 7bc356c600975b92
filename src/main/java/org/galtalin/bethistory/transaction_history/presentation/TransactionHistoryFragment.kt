/*
 * Shows an account's transaction history as a list built in code: a label for the empty case above
 * a RecyclerView. The view model comes from the app component with the account id and balance from
 * the arguments. Each state it emits either fills the list or sets the empty text.
 */
package org.galtalin.bethistory.transaction_history.presentation

import android.os.Bundle
import android.view.*
import android.widget.LinearLayout
import androidx.core.os.bundleOf
import androidx.fragment.app.*
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewmodel.*
import androidx.recyclerview.widget.*
import com.hannesdorfmann.adapterdelegates4.ListDelegationAdapter
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding
import kotlinx.coroutines.flow.*
import navigation.Screen
import org.galtalin.bethistory.history.presentation.label
import org.galtalin.client1.appComponent
import org.galtalin.statistic.lineup.presentation.adapters.TextViewBinding

class TransactionHistoryFragment : Fragment() {
    val viewModel: TransactionHistoryViewModel by viewModels {
        viewModelFactory {
            initializer {
                val args = requireArguments()
                // getLong and getDouble give 0 when a key is missing.
                requireContext().appComponent.betHistory.transactionHistoryViewModel(args.getLong(ACCOUNT), args.getDouble(BALANCE))
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = LinearLayout(requireContext()).apply {
        orientation = LinearLayout.VERTICAL
        val empty = label()
        val adapter = ListDelegationAdapter<List<Any?>>(
            adapterDelegateViewBinding<TransactionHistoryItemModel, Any?, TextViewBinding>(
                TextViewBinding::inflate,
                { item, _, _ -> item is TransactionHistoryItemModel },
                transactionHistoryDelegateInflater,
            ) {
                // Each row is a single text line with the date, the type, the change and the
                // balance after it.
                bind { binding.view.text = "${item.date} ${item.type} ${item.balanceChange} → ${item.balance}" }
            },
        )
        addView(RecyclerView(context).apply {
            layoutManager = LinearLayoutManager(context)
            this.adapter = adapter
        })
        // Any state that is not a UiState empties the list, and any that is not an EmptyState
        // clears the label, so at most one of them shows content. The whole list is rebound on
        // each state.
        viewModel.stateFlow.onEach { state ->
            adapter.items = (state as? TransactionHistoryUiState)?.items.orEmpty()
            adapter.notifyDataSetChanged()
            empty.text = (state as? TransactionHistoryEmptyState)?.lottieConfig?.text.orEmpty()
        }.launchIn(viewLifecycleOwner.lifecycleScope)
    }

    companion object {
        const val ACCOUNT = "ACCOUNT"
        const val BALANCE = "BALANCE"
    }
}

data class TransactionHistoryScreen(val accountId: Long, val balance: Double) : Screen {
    /**
     * Both values travel in the fragment's arguments under ACCOUNT and BALANCE and are read back
     * when the view model is created.
     */
    override fun createFragment() = TransactionHistoryFragment().apply {
        arguments = bundleOf(TransactionHistoryFragment.ACCOUNT to accountId, TransactionHistoryFragment.BALANCE to balance)
    }
}
