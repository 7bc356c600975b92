package org.galtalin.statistic.team.impl.team_future_match.presentation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.ListDelegationAdapter
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import navigation.Screen
import org.galtalin.statistic.common.data.RepositoryHolder
import org.galtalin.statistic.common.presentation.StatisticFragment
import org.galtalin.statistic.lineup.presentation.adapters.TextViewBinding
import org.galtalin.statistic.statistic_core.presentation.delegates.UpcomingEventsAdapterDelegateCondition
import org.galtalin.statistic.statistic_core.presentation.delegates.UpcomingEventsAdapterDelegateInflater
import org.galtalin.statistic.team.impl.team_future_match.presentation.viewmodel.ErrorViewState
import org.galtalin.statistic.team.impl.team_future_match.presentation.viewmodel.TeamFeatureMatchViewModel
import org.galtalin.statistic.team.impl.team_future_match.presentation.viewmodel.UpcomingGamesState
import resources.R
import statisticitems.UpcomingEventItem

class TeamFeatureMatchFragment : StatisticFragment() {
    val viewModel: TeamFeatureMatchViewModel by viewModels {
        viewModelFactory {
            initializer {
                TeamFeatureMatchViewModel(
                    args.getLong(ID),
                    args.getString(GAME_ID)?.toLongOrNull() ?: 0L,
                    RepositoryHolder(component.statisticModule.teamFutureMatchRepository),
                    TeamFeatureMatchViewModel.Navigator(component.router),
                    Dispatchers.Main,
                    component.internetConnectionProvider.observe(),
                )
            }
        }
    }

    @androidx.compose.runtime.Composable
    override fun Content() = Unit

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val adapter = ListDelegationAdapter<List<Any>>(
            adapterDelegateViewBinding<UpcomingEventItem, Any, TextViewBinding>(
                TextViewBinding::inflate, UpcomingEventsAdapterDelegateCondition(), UpcomingEventsAdapterDelegateInflater,
            ) {
                binding.view.setOnClickListener { viewModel.gameClicked(item.event) }
                bind { binding.view.text = item.event.run { "$date ${hostTeam.title()} - ${guestTeam.title()}" } }
            },
        )
        val status = TextView(requireContext())
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.state.collect { state ->
                status.text = when (state) {
                    ErrorViewState -> getString(R.string.statistic_no_connection)
                    TeamFeatureMatchViewModel.UiState.Empty -> getString(R.string.statistic_empty)
                    TeamFeatureMatchViewModel.UiState.Loading -> getString(R.string.statistic_loading)
                    else -> ""
                }
                adapter.items = (state as? UpcomingGamesState)?.list.orEmpty().map(::UpcomingEventItem)
                adapter.notifyDataSetChanged()
            }
        }
        return statisticList(status, adapter)
    }
}

/** A status line over a list. */
fun StatisticFragment.statisticList(status: View, adapter: RecyclerView.Adapter<*>): View = LinearLayout(requireContext()).apply {
    orientation = LinearLayout.VERTICAL
    addView(status)
    addView(RecyclerView(context).apply { layoutManager = LinearLayoutManager(context); this.adapter = adapter })
}

class TeamFeatureMatchScreen(private val gameId: String, private val teamId: Long) : Screen {
    override fun createFragment() = TeamFeatureMatchFragment().apply {
        arguments = bundleOf(StatisticFragment.GAME_ID to gameId, StatisticFragment.ID to teamId)
    }
}
