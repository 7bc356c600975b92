/*
 * Shows the sport cashback screen: a Transfer button, a status line and a list. The list is
 * rebuilt whenever the view model's cashback text or history changes, as one cashback row, one
 * history header and then the history items. Four adapter delegates each pick rows by a condition
 * and render them as a single line of text. Any event on the view model's userLocalEventFlow sets
 * the status line.
 */
package org.galtalin.coinplay_sport_cashback_impl.presentation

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
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.ListDelegationAdapter
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import navigation.Screen
import org.galtalin.client1.appComponent
import org.galtalin.coinplay_sport_cashback_impl.data.repository.CoinplaySportCashbackRepository
import org.galtalin.coinplay_sport_cashback_impl.presentation.adapter.*
import org.galtalin.statistic.lineup.presentation.adapters.TextViewBinding
import sportcashback.CoinplaySportCashbackData
import sportcashbackui.CoinplaySportCashbackHeaderItem
import sportcashbackui.CoinplaySportCashbackTransactionHistoryItem

object CoinplaySportCashbackScreen : Screen {
    override fun createFragment() = CoinplaySportCashbackFragment()
}

class CoinplaySportCashbackFragment : Fragment() {
    val viewModel: CoinplaySportCashbackViewModel by viewModels {
        viewModelFactory {
            initializer {
                val component = requireContext().appComponent
                // The token lambda runs on every repository call, so a changed token is used
                // without rebuilding the view model.
                CoinplaySportCashbackViewModel(CoinplaySportCashbackRepository(component.cashbackBackend) { component.tokenDataSource.getToken() })
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The first delegate whose condition matches an item decides its view type, so the order
        // matters only when two conditions overlap.
        val adapter = ListDelegationAdapter<List<Any?>>(
            row<CoinplaySportCashbackData>(CoinplaySportCashbackDataDelegateCondition(), CoinplaySportCashbackDataDelegateInflater) { "Cashback: ${it.amount}" },
            row<Any>(CoinplaySportCashbackHeaderItemDelegateCondition(), CoinplaySportCashbackHeaderItemDelegateInflater) { "Transaction history" },
            row<CoinplaySportCashbackTransactionHistoryItem>(CoinplaySportCashbackTransactionHistoryDelegateCondition(), CoinplaySportCashbackTransactionHistoryDelegateInflater) { it.text },
            row<Any>(CoinplaySportCashbackEmptyViewCondition(), CoinplaySportCashbackEmptyViewInflater) { "No transfers yet" },
        )
        val status = TextView(requireContext())
        val list = RecyclerView(requireContext()).apply {
            layoutManager = LinearLayoutManager(context)
            this.adapter = adapter
        }
        // Runs in the view lifecycle scope, so it stops when the view is destroyed; each new view
        // launches its own collection.
        viewLifecycleOwner.lifecycleScope.launch {
            // Both sources are state flows, so combine emits at once and again on any change to
            // either. Example: a value and two history items give four rows: the cashback row, the
            // header and the two items.
            combine(viewModel._cashbackValue, viewModel._history) { value, history -> listOf(CoinplaySportCashbackData(value), CoinplaySportCashbackHeaderItem) + history }
                .collect { adapter.items = it; adapter.notifyDataSetChanged() }
        }
        // Every event, whatever it holds, sets the same Transferred text; nothing here clears it
        // again.
        viewLifecycleOwner.lifecycleScope.launch { viewModel.userLocalEventFlow.collect { status.text = "Transferred" } }
        return LinearLayout(requireContext()).apply {
            orientation = LinearLayout.VERTICAL
            addView(Button(context).apply { text = "Transfer"; setOnClickListener { viewModel.transfer() } })
            addView(status)
            addView(list)
        }
    }

    /**
     * Builds a view-binding delegate whose isForViewType is the given condition and whose bind
     * writes text(item) into the binding's single view. The condition must only match items of
     * type T, because the item is used as T when bound.
     */
    private inline fun <reified T : Any> row(noinline on: (Any?, List<Any?>, Int) -> Boolean, noinline inflater: (ViewGroup) -> LayoutInflater, crossinline text: (T) -> String) =
        adapterDelegateViewBinding<T, Any?, TextViewBinding>(TextViewBinding::inflate, on, inflater) { bind { binding.view.text = text(item) } }
}
