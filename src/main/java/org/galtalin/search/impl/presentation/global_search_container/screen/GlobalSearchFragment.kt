/*
 * Hosts global search: a Compose header with a search field and a tab row, and a FrameLayout below
 * it for sports results. The search field reads and writes a query flow taken from the app
 * component, which the brands view model also collects. showType drives both areas: Compose draws
 * the games or brands screen inline, while a collector puts SportSearchFragment into the frame for
 * EVENTS and removes it for other tabs. The frame's view id is generated once and saved in
 * instance state so restored child fragments find their container.
 */
package org.galtalin.search.impl.presentation.global_search_container.screen

import android.os.Bundle
import android.view.*
import android.widget.*
import androidx.compose.foundation.layout.*
import androidx.compose.foundation.lazy.*
import androidx.compose.material3.*
import androidx.compose.runtime.*
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.core.os.bundleOf
import androidx.fragment.app.*
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewmodel.*
import kotlinx.coroutines.flow.*
import kotlinx.coroutines.launch
import navigation.Screen
import org.galtalin.client1.appComponent
import org.galtalin.search.api.models.GlobalSearchContainerSettings
import org.galtalin.search.impl.presentation.aggregator_brands.screen.*
import org.galtalin.search.impl.presentation.global_search_container.models.SearchShowType
import org.galtalin.search.impl.presentation.sport.SportSearchFragment
import org.galtalin.search.impl.presentation.xgames.*
import org.galtalin.search.impl.presentation.xgames.screen.XGamesSearchScreen
import org.galtalin.uikit.compose.components.searchfield.DsSearchField
import tabs.DomainStateToggled

class GlobalSearchScreen(private val settings: GlobalSearchContainerSettings = GlobalSearchContainerSettings.Default) : Screen {
    /**
     * Stored under "settings", the key the settings property reads back.
     */
    override fun createFragment() = GlobalSearchFragment().also { it.arguments = bundleOf("settings" to settings) }
}

class GlobalSearchFragment : Fragment() {
    /**
     * Throws if arguments are missing or the key holds something else; SportSearchFragment reads
     * this through its parent.
     */
    val settings get() = requireArguments().getSerializable("settings") as GlobalSearchContainerSettings
    /**
     * Shared with SportSearchFragment's view model as _showType, and starts on EVENTS.
     */
    val showType = MutableStateFlow(SearchShowType.EVENTS)
    val tabsState = LazyListState()
    /**
     * Set once per fragment instance and restored from saved state in onCreateView.
     */
    private var contentId = View.NO_ID
    private val component get() = requireContext().appComponent
    private val query get() = component.searchQueryUseCase.repository.dataSource.query

    val xGamesViewModel: XGamesSearchViewModel by viewModels {
        viewModelFactory {
            initializer {
                // Copied into a local so the lambdas below reuse this component instead of calling
                // requireContext each time they run.
                val component = component
                XGamesSearchViewModel(
                    authorizationChecker = { component.tokenDataSource.getToken().isNotEmpty() },
                    favoriteGamesUseCase = { flow { emit(component.gamesBackend.games().filter { it.id in component.recentGamesRepository.recentGameIds }) } },
                    gamesLoader = XGamesLoader(component.gamesBackend, 4),
                    searchQueryUseCase = component.searchQueryUseCase,
                    connectionObserver = { component.internetConnectionProvider.observe() },
                )
            }
        }
    }
    val brandsViewModel: AggregatorBrandsSearchViewModel by viewModels {
        // Gets the same query flow the search field writes, so typing restarts brand paging.
        viewModelFactory { initializer { AggregatorBrandsSearchViewModel(component.searchBackend, query) } }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val header = ComposeView(requireContext()).apply {
            setContent {
                val text by query.collectAsState()
                val selected by showType.collectAsState()
                // Tabs follow the order of SearchShowType entries, so a click's index maps
                // straight back to its type.
                val tabs = SearchShowType.entries.map { DomainStateToggled(it.title, it == selected) }
                Column {
                    // Typing writes straight into the shared query, which the header reads back as
                    // its text.
                    DsSearchField(text, { query.value = it }, hint = "Search")
                    LazyRow(state = tabsState) {
                        itemsIndexed(tabs) { index, tab ->
                            LaunchedEffect(tab.selected) { scrollTabToIndex(tab, tabsState, index) }
                            TextButton({ showType.value = SearchShowType.entries[index] }, Modifier.width(120.dp)) {
                                Text(tab.title, fontWeight = if (tab.selected) FontWeight.Bold else FontWeight.Normal)
                            }
                        }
                    }
                    // EVENTS draws nothing here; its content is SportSearchFragment in the frame
                    // below.
                    when (selected) {
                        SearchShowType.GAMES -> XGamesSearchScreen(xGamesViewModel)
                        SearchShowType.BRANDS -> AggregatorBrandsSearchScreen(brandsViewModel)
                        SearchShowType.EVENTS -> Unit
                    }
                }
            }
        }
        // An id already set is kept, else the saved one is used, else a new one is generated, so
        // after recreation the child fragment manager finds its container under the same id.
        if (contentId == View.NO_ID) contentId = savedInstanceState?.getInt("contentId", View.NO_ID) ?: View.NO_ID
        if (contentId == View.NO_ID) contentId = View.generateViewId()
        val content = FrameLayout(requireContext()).apply { id = contentId }
        viewLifecycleOwner.lifecycleScope.launch {
            // Each emission, including the current value replayed on every new view, puts a fresh
            // SportSearchFragment into the frame for EVENTS and otherwise removes whatever
            // fragment is there, if any.
            showType.collect { type ->
                val events = childFragmentManager.findFragmentById(content.id)
                childFragmentManager.beginTransaction().apply {
                    if (type == SearchShowType.EVENTS) replace(content.id, SportSearchFragment()) else events?.let(::remove)
                }.commit()
            }
        }
        return LinearLayout(requireContext()).apply {
            orientation = LinearLayout.VERTICAL
            addView(header)
            // Height 0 with weight 1 lets the frame take the space left under the header.
            addView(content, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Read back in onCreateView when the view is rebuilt.
        outState.putInt("contentId", contentId)
    }
}
