package org.galtalin.search.impl.presentation.global_search_container.screen

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import navigation.Screen
import org.galtalin.client1.appComponent
import org.galtalin.search.api.models.GlobalSearchContainerSettings
import org.galtalin.search.impl.presentation.aggregator_brands.screen.AggregatorBrandsSearchFragment
import org.galtalin.search.impl.presentation.global_search_container.models.SearchShowType
import org.galtalin.search.impl.presentation.sport.SportSearchFragment
import org.galtalin.search.impl.presentation.xgames.screen.XGamesSearchFragment
import org.galtalin.uikit.compose.components.searchfield.DsSearchField
import tabs.DomainStateToggled

class GlobalSearchScreen(private val settings: GlobalSearchContainerSettings = GlobalSearchContainerSettings.Default) : Screen {
    override fun createFragment() = GlobalSearchFragment().also { it.settings = settings }
}

/** The search: one query field, and a tab for sport events, games and casino providers. */
class GlobalSearchFragment : Fragment() {
    var settings: GlobalSearchContainerSettings = GlobalSearchContainerSettings.Default
    val showType = MutableStateFlow(SearchShowType.EVENTS)
    val tabsState = LazyListState()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val query = requireContext().appComponent.searchQueryUseCase.repository.dataSource.query
        val header = ComposeView(requireContext()).apply {
            setContent {
                val text by query.collectAsState()
                val selected by showType.collectAsState()
                val tabs = SearchShowType.entries.map { DomainStateToggled(it.title, it == selected) }
                Column {
                    DsSearchField(text, { query.value = it }, hint = "Search")
                    LazyRow(state = tabsState) {
                        itemsIndexed(tabs) { index, tab ->
                            LaunchedEffect(tab.selected) { scrollTabToIndex(tab, tabsState, index) }
                            TextButton({ showType.value = SearchShowType.entries[index] }, Modifier.width(160.dp)) {
                                Text(tab.title, fontWeight = if (tab.selected) FontWeight.Bold else FontWeight.Normal)
                            }
                        }
                    }
                }
            }
        }
        val content = FrameLayout(requireContext()).apply { id = View.generateViewId() }
        viewLifecycleOwner.lifecycleScope.launch {
            showType.collect { type ->
                val tab = when (type) {
                    SearchShowType.EVENTS -> SportSearchFragment()
                    SearchShowType.GAMES -> XGamesSearchFragment()
                    SearchShowType.BRANDS -> AggregatorBrandsSearchFragment()
                }
                childFragmentManager.beginTransaction().replace(content.id, tab).commit()
            }
        }
        return LinearLayout(requireContext()).apply {
            orientation = LinearLayout.VERTICAL
            addView(header)
            addView(content, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
        }
    }
}
