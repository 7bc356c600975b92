/*
 * Shows a lineup as a plain view list: a status line above a RecyclerView. The view model is built
 * from the game id and statistic type arguments. The fragment combines the view model's ui state
 * with its empty flag; on each pair it sets the status text and rebuilds the adapter items from a
 * success state, or clears them for any other state. toListItems flattens the teams into
 * separators, headers, an optional row-by-row field text and player items. Four delegates show
 * these as text, and tapping a player opens that player's career screen.
 */
package org.galtalin.statistic.lineup.presentation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.os.bundleOf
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
import model.HeaderItem
import model.MultiFieldItem
import model.PlayerItem
import model.SeparatorItem
import navigation.Screen
import org.galtalin.client1.appComponent
import org.galtalin.statistic.lineup.presentation.adapters.TextViewBinding
import org.galtalin.statistic.lineup.presentation.adapters.delegate.HeaderAdapterDelegateCondition
import org.galtalin.statistic.lineup.presentation.adapters.delegate.HeaderAdapterDelegateInflater
import org.galtalin.statistic.lineup.presentation.adapters.delegate.MultiFieldAdapterDelegateInflater
import org.galtalin.statistic.lineup.presentation.adapters.delegate.PlayerAdapterDelegateCondition
import org.galtalin.statistic.lineup.presentation.adapters.delegate.PlayerAdapterDelegateInflater
import org.galtalin.statistic.lineup.presentation.adapters.delegate.SeparatorAdapterDelegateCondition
import org.galtalin.statistic.lineup.presentation.adapters.delegate.SeparatorAdapterDelegateInflater
import org.galtalin.statistic.player.impl.player.career.presentation.PlayerCareerScreen
import resources.R
import resourcesimpl.ResourceManagerImpl

class LineUpFragment : Fragment() {
    val viewModel: LineUpViewModel by viewModels {
        viewModelFactory {
            initializer {
                val component = requireContext().appComponent
                LineUpViewModel(
                    requireArguments().getString(GAME_ID).orEmpty(),
                    requireArguments().getString(STATISTIC_TYPE).orEmpty(),
                    component.statisticModule.lineUpDataSourceProvider,
                    ResourceManagerImpl(component.application),
                    component.internetConnectionProvider.observe(),
                )
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val router = requireContext().appComponent.router
        val adapter = ListDelegationAdapter<List<Any?>>(
            adapterDelegateViewBinding<HeaderItem, Any?, TextViewBinding>(TextViewBinding::inflate, HeaderAdapterDelegateCondition(), HeaderAdapterDelegateInflater) {
                bind { binding.view.text = item.title }
            },
            adapterDelegateViewBinding<PlayerItem, Any?, TextViewBinding>(TextViewBinding::inflate, PlayerAdapterDelegateCondition(), PlayerAdapterDelegateInflater) {
                // The listener is set once per holder and reads item when clicked, so it always
                // uses the player bound at that moment.
                binding.view.setOnClickListener { router.navigateTo(PlayerCareerScreen(item.playerId)) }
                bind { binding.view.text = item.name }
            },
            adapterDelegateViewBinding<SeparatorItem, Any?, TextViewBinding>(TextViewBinding::inflate, SeparatorAdapterDelegateCondition(), SeparatorAdapterDelegateInflater) {
                bind { binding.view.text = "—" }
            },
            adapterDelegateViewBinding<MultiFieldItem, Any?, TextViewBinding>(TextViewBinding::inflate, { item, _, _ -> item is MultiFieldItem }, MultiFieldAdapterDelegateInflater) {
                bind { binding.view.text = item.rows.joinToString("\n") }
            },
        )
        val status = TextView(requireContext())
        val list = RecyclerView(requireContext()).apply {
            layoutManager = LinearLayoutManager(context)
            this.adapter = adapter
        }
        // Collection runs in the view lifecycle scope, so it stops when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            combine(viewModel.uiState, viewModel.isEmpty, ::Pair).collect { (state, isEmpty) ->
                status.text = when {
                    isEmpty -> getString(R.string.statistic_empty)
                    // noConnection picks the connection message instead of the general error.
                    state is LineUpError -> getString(if (state.noConnection) R.string.statistic_no_connection else R.string.statistic_error)
                    state is LineUpLoading -> getString(R.string.statistic_loading)
                    else -> ""
                }
                // Any state other than success clears the list, so an error or a reload hides
                // earlier rows.
                adapter.items = (state as? LineUpSuccess)?.toListItems().orEmpty()
                // The whole list is redrawn on each emission because no diffing is used.
                adapter.notifyDataSetChanged()
            }
        }
        return LinearLayout(requireContext()).apply {
            orientation = LinearLayout.VERTICAL
            addView(status)
            addView(list)
        }
    }

    companion object {
        const val GAME_ID = "gameId"
        const val STATISTIC_TYPE = "statisticType"
    }
}

/**
 * Flattens the teams in order; e.g. two teams give Header A, the sections of A, Separator, Header
 * B, the sections of B.
 */
internal fun LineUpSuccess.toListItems(): List<Any?> = items.flatMapIndexed { index, team ->
    buildList {
        // A separator goes only between teams, never before the first one.
        if (index > 0) add(SeparatorItem)
        add(HeaderItem(team.teamInfo.title))
        (team.teams + team.missingPlayersList).filter { it.players.isNotEmpty() }.forEach { section ->
            add(HeaderItem(section.title))
            // When the flag is set, players are grouped by row, rows are sorted ascending and each
            // row is ordered by col. For example, K (row 0), B (row 1, col 2) and A (row 1, col 1)
            // give the lines "K" and "A   B".
            if (section.isGoalKeepersVisible) {
                val rows = section.players.groupBy { it.row }.toSortedMap().values
                add(MultiFieldItem(rows.map { row -> row.sortedBy { it.col }.joinToString("   ") { it.name } }))
            }
            // Each player is also listed as a single item after the field text, in the given
            // order.
            section.players.forEach { add(PlayerItem(it.playerId, it.formattedName)) }
        }
    }
}

class LineUpScreen(private val gameId: String, private val statisticType: String) : Screen {
    override fun createFragment() = LineUpFragment().apply {
        // These keys must match the companion constants that the view model initializer reads.
        arguments = bundleOf(LineUpFragment.GAME_ID to gameId, LineUpFragment.STATISTIC_TYPE to statisticType)
    }
}
