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
import sportcashbackui.CoinplaySportCashbackEmptyItem
import sportcashbackui.CoinplaySportCashbackHeaderItem
import sportcashbackui.CoinplaySportCashbackTransactionHistoryItem

object CoinplaySportCashbackScreen : Screen {
    override fun createFragment() = CoinplaySportCashbackFragment()
}

/** The cashback list (amount, history header, transfers or the empty view) and its Transfer control. */
class CoinplaySportCashbackFragment : Fragment() {
    val viewModel: CoinplaySportCashbackViewModel by viewModels {
        viewModelFactory {
            initializer {
                val component = requireContext().appComponent
                CoinplaySportCashbackViewModel(CoinplaySportCashbackRepository(component.cashbackBackend) { component.tokenDataSource.getToken() })
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val adapter = ListDelegationAdapter<List<Any?>>(
            adapterDelegateViewBinding<CoinplaySportCashbackData, Any?, TextViewBinding>(TextViewBinding::inflate, CoinplaySportCashbackDataDelegateCondition(), CoinplaySportCashbackDataDelegateInflater) {
                bind { binding.view.text = "Cashback: ${item.amount}" }
            },
            adapterDelegateViewBinding<CoinplaySportCashbackHeaderItem, Any?, TextViewBinding>(TextViewBinding::inflate, CoinplaySportCashbackHeaderItemDelegateCondition(), CoinplaySportCashbackHeaderItemDelegateInflater) {
                bind { binding.view.text = "Transaction history" }
            },
            adapterDelegateViewBinding<CoinplaySportCashbackTransactionHistoryItem, Any?, TextViewBinding>(TextViewBinding::inflate, CoinplaySportCashbackTransactionHistoryDelegateCondition(), CoinplaySportCashbackTransactionHistoryDelegateInflater) {
                bind { binding.view.text = item.text }
            },
            adapterDelegateViewBinding<CoinplaySportCashbackEmptyItem, Any?, TextViewBinding>(TextViewBinding::inflate, CoinplaySportCashbackEmptyViewCondition(), CoinplaySportCashbackEmptyViewInflater) {
                bind { binding.view.text = "No transfers yet" }
            },
        )
        val status = TextView(requireContext())
        val list = RecyclerView(requireContext()).apply {
            layoutManager = LinearLayoutManager(context)
            this.adapter = adapter
        }
        viewLifecycleOwner.lifecycleScope.launch {
            combine(viewModel._cashbackValue, viewModel._history) { value, history -> listOf(CoinplaySportCashbackData(value), CoinplaySportCashbackHeaderItem) + history }
                .collect { adapter.items = it; adapter.notifyDataSetChanged() }
        }
        viewLifecycleOwner.lifecycleScope.launch { viewModel.userLocalEventFlow.collect { status.text = "Transferred" } }
        return LinearLayout(requireContext()).apply {
            orientation = LinearLayout.VERTICAL
            addView(Button(context).apply { text = "Transfer"; setOnClickListener { viewModel.transfer() } })
            addView(status)
            addView(list)
        }
    }
}
