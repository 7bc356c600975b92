package org.galtalin.statistic.tennis.impl.wins_and_losses.presentation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.hannesdorfmann.adapterdelegates4.ListDelegationAdapter
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding
import kotlinx.coroutines.launch
import navigation.Screen
import org.galtalin.core.domain.CoroutineDispatchers
import org.galtalin.statistic.common.data.RepositoryHolder
import org.galtalin.statistic.common.presentation.StatisticFragment
import org.galtalin.statistic.lineup.presentation.adapters.TextViewBinding
import org.galtalin.statistic.team.impl.team_future_match.presentation.statisticList
import org.galtalin.statistic.tennis.impl.wins_and_losses.data.WinLossRow
import org.galtalin.statistic.tennis.impl.wins_and_losses.presentation.filter.FilterWinLossScreen
import resources.R

class TennisWinLossFragment : StatisticFragment() {
    val viewModel: TennisWinLossViewModel by viewModels {
        viewModelFactory {
            initializer {
                val holder = RepositoryHolder(component.statisticModule.winLossRepository)
                TennisWinLossViewModel(args.getLong(SPORT_ID), holder, holder, CoroutineDispatchers(), component.internetConnectionProvider.observe())
            }
        }
    }

    @androidx.compose.runtime.Composable
    override fun Content() = Unit

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val adapter = ListDelegationAdapter<List<Any?>>(
            adapterDelegateViewBinding<WinLossRow, Any?, TextViewBinding>(TextViewBinding::inflate, { item, _, _ -> item is WinLossRow }, TennisWinLossItemInflater) {
                bind { binding.view.text = "${item.player}: ${item.wins}-${item.losses}" }
            },
        )
        val status = TextView(requireContext())
        val filter = Button(requireContext()).apply {
            text = getString(R.string.statistic_selectors)
            setOnClickListener { component.router.navigateTo(FilterWinLossScreen()) }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.state.collect { state ->
                status.text = when (state) {
                    BackgroundVideoViewModel -> getString(R.string.statistic_error)
                    ShowTestBannerToggled -> getString(R.string.statistic_no_connection)
                    TennisWinLossLoading -> getString(R.string.statistic_loading)
                    is TennisWinLossContent -> if (state.rows.isEmpty()) getString(R.string.statistic_empty) else ""
                }
                adapter.items = (state as? TennisWinLossContent)?.rows.orEmpty()
                adapter.notifyDataSetChanged()
            }
        }
        return statisticList(LinearLayout(requireContext()).apply { addView(filter); addView(status) }, adapter)
    }
}

class TennisWinLossScreen(private val sportId: Long) : Screen {
    override fun createFragment() = TennisWinLossFragment().apply { arguments = bundleOf(StatisticFragment.SPORT_ID to sportId) }
}
