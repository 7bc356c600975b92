/*
 * A screen for the aggregator history filter. The view model snapshots the saved filter at
 * creation and builds one checkable item per known status. The list toggles those items in place,
 * and Apply hands their current checks to onApplyClicked. The view model gets the filter
 * repository and the router from the app component.
 */
package org.galtalin.bethistory.filter.presentation

import android.os.Bundle
import android.view.*
import android.widget.LinearLayout
import androidx.fragment.app.*
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewmodel.*
import androidx.recyclerview.widget.*
import com.hannesdorfmann.adapterdelegates4.ListDelegationAdapter
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding
import historyfilterui.HistoryAggregatorFilterItemUi
import kotlinx.coroutines.flow.MutableStateFlow
import navigation.Router
import navigation.Screen
import org.galtalin.bethistory.core.data.BetHistoryFilterRepositoryImpl
import org.galtalin.bethistory.filter.presentation.adapter.*
import org.galtalin.bethistory.history.domain.model.BetHistoryFilterItemModel
import org.galtalin.bethistory.history.presentation.button
import org.galtalin.client1.appComponent
import org.galtalin.statistic.lineup.presentation.adapters.TextViewBinding

class SaveFilterUseCase(val repository: BetHistoryFilterRepositoryImpl)

class HistoryAggregatorFilterViewModel(val saveFilterUseCase: SaveFilterUseCase, val router: Router) : ViewModel() {
    /**
     * Read once, so later changes to the saved filter do not reach an open screen.
     */
    private val filter = saveFilterUseCase.repository.dataSource.filter
    val dateState = MutableStateFlow(filter)
    /**
     * Returns the same flow as dateState, not a separate one.
     */
    val betTypeState get() = dateState
    val items = BetHistoryFilterItemModel.STATUSES.map { status ->
        HistoryAggregatorFilterItemUi(status, filter.statusFilter.any { it.status == status && it.checked })
    }

    /**
     * Reads the items' current checks, so toggles made in the list are included.
     */
    fun apply() = onApplyClicked(items.map { BetHistoryFilterItemModel(it.status, it.checked) })
}

class HistoryAggregatorFilterFragment : Fragment() {
    val viewModel: HistoryAggregatorFilterViewModel by viewModels {
        viewModelFactory {
            initializer {
                val component = requireContext().appComponent
                HistoryAggregatorFilterViewModel(SaveFilterUseCase(component.betHistory.filterRepository), component.router)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = LinearLayout(requireContext()).apply {
        orientation = LinearLayout.VERTICAL
        val adapter = ListDelegationAdapter<List<Any?>>(
            adapterDelegateViewBinding<HistoryAggregatorFilterItemUi, Any?, TextViewBinding>(
                TextViewBinding::inflate,
                HistoryAggregatorFilterDelegateCondition,
                HistoryAggregatorFilterDelegateInflater,
            ) {
                // Set once per view holder; item is whatever is bound at click time, so the toggle
                // hits the right row.
                binding.view.setOnClickListener {
                    item.checked = !item.checked
                    // The text is redrawn at once without notifying the adapter; e.g. an unchecked
                    // WIN becomes ☑ WIN.
                    binding.view.text = "${if (item.checked) "☑" else "☐"} ${item.status}"
                }
                // Draws the same text on bind, so a toggled row keeps its mark after scrolling.
                bind { binding.view.text = "${if (item.checked) "☑" else "☐"} ${item.status}" }
            },
        ).apply { items = viewModel.items }
        addView(RecyclerView(context).apply {
            layoutManager = LinearLayoutManager(context)
            this.adapter = adapter
        })
        button("Apply") { viewModel.apply() }
    }
}

object HistoryAggregatorFilterScreen : Screen {
    override fun createFragment() = HistoryAggregatorFilterFragment()
}
