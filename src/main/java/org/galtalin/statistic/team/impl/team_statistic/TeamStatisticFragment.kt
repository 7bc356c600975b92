package org.galtalin.statistic.team.impl.team_statistic

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.hannesdorfmann.adapterdelegates4.ListDelegationAdapter
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import navigation.Screen
import org.galtalin.statistic.common.presentation.StatisticFragment
import org.galtalin.statistic.lineup.presentation.adapters.TextViewBinding
import org.galtalin.statistic.statistic_core.presentation.adapters.TeamNetBottomSheetAdapterBottomSheetItemDelegateCondition
import org.galtalin.statistic.statistic_core.presentation.adapters.TeamNetBottomSheetAdapterBottomSheetItemDelegateInflater
import org.galtalin.statistic.statistic_core.presentation.delegates.ChipsAdapterDelegateCondition
import org.galtalin.statistic.statistic_core.presentation.delegates.ChipsAdapterDelegateInflater
import org.galtalin.statistic.statistic_core.presentation.delegates.CurrentAdapterDelegateCondition
import org.galtalin.statistic.statistic_core.presentation.delegates.CurrentAdapterDelegateInflater
import org.galtalin.statistic.statistic_core.presentation.delegates.StageTableColorInfoAdapterDelegateCondition
import org.galtalin.statistic.statistic_core.presentation.delegates.StageTableColorInfoAdapterDelegateInflater
import org.galtalin.statistic.team.impl.team_future_match.presentation.statisticList
import resources.R
import statisticitems.StageTableColorInfoItem
import statisticmodels.ChipsItem
import statisticmodels.CurrentItem
import statisticmodels.TeamNetBottomSheetItemModel

class TeamStatisticFragment : StatisticFragment() {
    val viewModel: TeamStatisticViewModel by viewModels {
        viewModelFactory {
            initializer {
                val module = component.statisticModule
                TeamStatisticViewModel(args.getString(GAME_ID).orEmpty(), args.getLong(ID), module.teamChampStatisticRepository, module.teamRatingChartRepository)
            }
        }
    }

    @androidx.compose.runtime.Composable
    override fun Content() = Unit

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val adapter = ListDelegationAdapter<List<Any>>(
            adapterDelegateViewBinding<ChipsItem, Any, TextViewBinding>(TextViewBinding::inflate, ChipsAdapterDelegateCondition(), ChipsAdapterDelegateInflater) {
                bind { binding.view.text = item.titles.joinToString(" | ") }
            },
            adapterDelegateViewBinding<CurrentItem, Any, TextViewBinding>(TextViewBinding::inflate, CurrentAdapterDelegateCondition(), CurrentAdapterDelegateInflater) {
                bind { binding.view.text = "${item.currentName} (${item.earlierName})" }
            },
            adapterDelegateViewBinding<StageTableColorInfoItem, Any, TextViewBinding>(
                TextViewBinding::inflate, StageTableColorInfoAdapterDelegateCondition(), StageTableColorInfoAdapterDelegateInflater,
            ) {
                bind { binding.view.text = item.positionInfo }
            },
            adapterDelegateViewBinding<TeamNetBottomSheetItemModel, Any, TextViewBinding>(
                TextViewBinding::inflate, TeamNetBottomSheetAdapterBottomSheetItemDelegateCondition(), TeamNetBottomSheetAdapterBottomSheetItemDelegateInflater,
            ) {
                bind { binding.view.text = "${item.date}: ${item.rating}" }
            },
        )
        val reload = Button(requireContext()).apply {
            text = getString(R.string.statistic_error)
            setOnClickListener { viewModel.load(withRetry = false) }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            combine(viewModel.items, viewModel.isError, ::Pair).collect { (items, isError) ->
                reload.visibility = if (isError) View.VISIBLE else View.GONE
                adapter.items = items.orEmpty()
                adapter.notifyDataSetChanged()
            }
        }
        return statisticList(reload, adapter)
    }
}

class TeamStatisticScreen(private val gameId: String, private val teamId: Long) : Screen {
    override fun createFragment() = TeamStatisticFragment().apply {
        arguments = bundleOf(StatisticFragment.GAME_ID to gameId, StatisticFragment.ID to teamId)
    }
}
