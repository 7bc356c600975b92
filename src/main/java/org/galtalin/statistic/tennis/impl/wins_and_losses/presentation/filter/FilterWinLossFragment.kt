package org.galtalin.statistic.tennis.impl.wins_and_losses.presentation.filter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.hannesdorfmann.adapterdelegates4.ListDelegationAdapter
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch
import navigation.Screen
import org.galtalin.statistic.common.data.RepositoryHolder
import org.galtalin.statistic.common.presentation.StatisticFragment
import org.galtalin.statistic.lineup.presentation.adapters.TextViewBinding
import org.galtalin.statistic.team.impl.team_future_match.presentation.statisticList
import org.galtalin.statistic.tennis.impl.wins_and_losses.presentation.match_types.MatchTypesBottomSheetItemInflater
import org.galtalin.statistic.tennis.impl.wins_and_losses.presentation.seasons.SeasonsBottomSheetItemInflater

/** The tennis wins and losses filter: a season and a match type, applied with the button. */
class FilterWinLossFragment : StatisticFragment() {
    private class Season(val id: Int, val picked: Boolean)

    private class MatchType(val name: String, val picked: Boolean)

    val viewModel: FilterWinLossViewModel by viewModels {
        viewModelFactory {
            initializer {
                val holder = RepositoryHolder(component.statisticModule.winLossRepository)
                FilterWinLossViewModel(holder, holder, component.router)
            }
        }
    }

    @androidx.compose.runtime.Composable
    override fun Content() = Unit

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val adapter = ListDelegationAdapter<List<Any?>>(
            adapterDelegateViewBinding<Season, Any?, TextViewBinding>(TextViewBinding::inflate, { item, _, _ -> item is Season }, SeasonsBottomSheetItemInflater) {
                binding.view.setOnClickListener { viewModel.selectSeason(item.id) }
                bind { binding.view.text = "${if (item.picked) "✓ " else ""}${item.id}" }
            },
            adapterDelegateViewBinding<MatchType, Any?, TextViewBinding>(TextViewBinding::inflate, { item, _, _ -> item is MatchType }, MatchTypesBottomSheetItemInflater) {
                binding.view.setOnClickListener { viewModel.selectMatchType(item.name) }
                bind { binding.view.text = "${if (item.picked) "✓ " else ""}${item.name}" }
            },
        )
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.events.filterNotNull().collect { event ->
                adapter.items = event.filter.seasons.map { Season(it.first, it.second) } + event.filter.matchTypes.map { MatchType(it.first, it.second) }
                adapter.notifyDataSetChanged()
            }
        }
        val apply = Button(requireContext()).apply {
            text = getString(android.R.string.ok)
            setOnClickListener { viewModel.apply() }
        }
        return statisticList(apply, adapter)
    }
}

class FilterWinLossScreen : Screen {
    override fun createFragment() = FilterWinLossFragment()
}
