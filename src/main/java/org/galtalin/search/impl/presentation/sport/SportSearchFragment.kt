package org.galtalin.search.impl.presentation.sport

import android.os.Bundle
import android.view.*
import androidx.fragment.app.*
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewmodel.*
import androidx.recyclerview.widget.*
import java.util.function.Supplier
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import org.galtalin.betting.event_card.presentation.delegates.udf.EventCardUdfDelegate
import org.galtalin.client1.appComponent
import org.galtalin.search.api.models.GlobalSearchContainerSettings
import org.galtalin.search.impl.data.SearchGame
import org.galtalin.search.impl.presentation.global_search_container.screen.GlobalSearchFragment
import org.galtalin.search.impl.presentation.sport.delegates.SearchResultsAdapter
import searchitems.*

class SportSearchFragment : Fragment() {
    private val container get() = parentFragment as GlobalSearchFragment

    val viewModel: SportSearchViewModel by viewModels {
        viewModelFactory {
            initializer {
                val component = requireContext().appComponent
                val language = { component.appSettingsProvider.getLanguage() }
                val delegate = EventCardUdfDelegate { name, type -> component.analytics.logEvent("entry_point", name, type) }
                SportSearchViewModel(
                    config = SportSearchConfig(isLiveEnabled = true, isLineEnabled = true, isLiveSearchEnabled = true),
                    settings = SportSearchSettings(PAGE_SIZE),
                    _showType = container.showType,
                    feedConfigUseCase = { component.remoteConfigUseCase().settings },
                    remoteConfigUseCase = { true },
                    itemsProvider = delegate,
                    liveItemsScenario = SportSearchLoader(component.searchBackend, true, PAGE_SIZE, language),
                    lineItemsScenario = SportSearchLoader(component.searchBackend, false, PAGE_SIZE, language),
                    containerSettings = Supplier { container.settings },
                    query = component.searchQueryUseCase.repository.dataSource.query,
                )
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val adapter = SearchResultsAdapter()
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.stateHolder.b.combine(viewModel.itemsProvider.items) { state, _ -> state }.collect { state ->
                val games = viewModel.games()
                adapter.items = buildList {
                    if (state.isQueryEmpty) add(FrequentlyHeaderItem)
                    games.groupBy(SearchGame::live).toSortedMap(reverseOrder()).forEach { (live, items) ->
                        add(HeaderItem(if (live) "Live" else "Line"))
                        addAll(items)
                    }
                    if (games.isEmpty() && !state.isLoading) add(EmptyCardItem)
                }
            }
        }
        return RecyclerView(requireContext()).apply {
            layoutManager = LinearLayoutManager(context)
            this.adapter = adapter
        }
    }

    companion object {
        const val PAGE_SIZE = 20
    }
}
