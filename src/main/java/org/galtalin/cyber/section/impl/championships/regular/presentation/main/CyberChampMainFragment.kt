/*
 * Shows one championship: an app bar with back and filter icons, a time filter picker, tabs, and
 * either the info view or a filterable list of games. CyberChampMainScreen stores the ids as
 * fragment arguments, which the view model factory reads back. ChampContent collects the view
 * model's flows and sends clicks to the filter delegate or the view model. It also reacts to the
 * delegate's action stream, which either exits the screen or opens the time picker. FilterIcon
 * draws a visible icon as a button and draws nothing for a hidden one.
 */
package org.galtalin.cyber.section.impl.championships.regular.presentation.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TextField
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import navigation.Screen
import org.galtalin.client1.appComponent
import org.galtalin.cyber.section.api.domain.model.feed_filter.TimeFilterModel
import org.galtalin.cyber.section.impl.common.presentation.delegates.filterdelegate.BackClickedAction
import org.galtalin.cyber.section.impl.common.presentation.delegates.filterdelegate.OpenTimeFilterAction
import org.galtalin.cyber.section.impl.common.presentation.delegates.filterdelegate.ToolbarFilterIcon
import org.galtalin.cyber.section.impl.common.presentation.delegates.filterdelegate.ToolbarFilterIconState
import org.galtalin.cyber.section.impl.championships.regular.presentation.main.model.CyberChampScreenTypeState
import org.galtalin.feed.domain.models.TimeFilter
import resources.R

class CyberChampMainScreen(private val champId: Long, private val sportId: Long, private val pageId: Int) : Screen {
    /**
     * These keys must match the ones read in CyberChampMainFragment's factory.
     */
    override fun createFragment() = CyberChampMainFragment().apply { arguments = bundleOf("champId" to champId, "sportId" to sportId, "pageId" to pageId) }
}

class CyberChampMainFragment : Fragment() {
    val viewModel: CyberChampMainViewModel by viewModels {
        viewModelFactory {
            initializer {
                val args = requireArguments()
                requireContext().appComponent.cyberChampsModule.champMainViewModel(CyberChampMainParams(args.getLong("champId"), args.getLong("sportId"), args.getInt("pageId")))
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply { setContent { ChampContent() } }

    @androidx.compose.runtime.Composable
    private fun ChampContent() {
        // The filter delegate handles back, the filter icons, search, expand and the time filter.
        // The view model handles tabs, champ selection and game clicks.
        val filter = viewModel.filterDelegate
        val appBar by viewModel.appBarDelegate.state.collectAsState()
        val tabs by viewModel.tabsState.collectAsState()
        val screenType by viewModel.screenTypeState.collectAsState()
        val icons by filter.getFilterState().collectAsState()
        val games by viewModel.games.collectAsState()
        val expanded by viewModel.marketsExpanded.collectAsState()
        // Non-null while the time picker is open. It holds the filter the picker was opened with,
        // so the current option can be marked.
        var timeFilter by remember { mutableStateOf<TimeFilterModel?>(null) }
        // Kept here as well as pushed to the filter delegate, so the text field shows exactly what
        // the user typed.
        var query by remember { mutableStateOf("") }
        // Keyed on Unit, so collection starts once when ChampContent enters composition and lasts
        // until it leaves.
        LaunchedEffect(Unit) {
            filter.getShowFilterActionStateStream().collect { action ->
                when (action) {
                    BackClickedAction -> requireContext().appComponent.router.exit()
                    is OpenTimeFilterAction -> timeFilter = action.timeFilter
                }
            }
        }
        Column(Modifier.padding(8.dp)) {
            Row {
                TextButton(onClick = filter::onBackClicked, Modifier.testTag("champ_back")) { Text("<") }
                // Drawn only when a placeholder resource is set; 0 means none.
                if (appBar.placeholder != 0) Image(painterResource(appBar.placeholder), appBar.image?.url)
                Text(appBar.title, Modifier.testTag("champ_title"))
                FilterIcon(icons.translationIcon, "filter_stream", filter::onStreamFilterClicked)
                FilterIcon(icons.timeIcon, "filter_time", filter::onTimeFilterClicked)
            }
            timeFilter?.let { current ->
                Row {
                    // CUSTOM_DATE is left out, so only fixed hour ranges can be picked here.
                    TimeFilter.entries.filter { it != TimeFilter.CUSTOM_DATE }.forEach { option ->
                        TextButton(onClick = { filter.setTimeFilterState(TimeFilterModel(option)); timeFilter = null }, Modifier.testTag("time_$option")) {
                            Text((if (option == current.timeFilter) "• " else "") + option.hours)
                        }
                    }
                }
            }
            if (appBar.showSelectChamp) {
                TextButton(onClick = viewModel::onSelectChampClick, Modifier.testTag("champ_select")) { Text(stringResource(R.string.cyber_champ_select)) }
            }
            Row {
                tabs.tabs.forEach { tab ->
                    TextButton(onClick = { viewModel.onTabSelected(tab) }, Modifier.testTag("tab_${tab.javaClass.simpleName}")) { Text(stringResource(tab.titleRes)) }
                }
            }
            // The Info tab shows the name and image url; any other tab shows search, expand and
            // the games.
            if (screenType == CyberChampScreenTypeState.Info) {
                Text(viewModel.champName)
                Text(appBar.image?.url.orEmpty(), Modifier.testTag("champ_image"))
            } else {
                // The search field exists only while the delegate reports a visible search icon.
                if (icons.searchIcon is ToolbarFilterIcon) {
                    TextField(query, { query = it; filter.onSearchTextChanged(it) }, Modifier.testTag("champ_search"))
                }
                TextButton(onClick = filter::onExpandMarketClick, Modifier.testTag("champ_expand")) { Text(stringResource(R.string.cyber_expand_markets)) }
                games.forEach { game ->
                    TextButton(onClick = { viewModel.onGameClick(game) }, Modifier.testTag("game_${game.id}")) {
                        // Markets are appended to the title only while markets are expanded.
                        Text(game.title + if (expanded) " " + game.markets.joinToString() else "")
                    }
                }
            }
        }
    }
}

@androidx.compose.runtime.Composable
private fun FilterIcon(icon: ToolbarFilterIconState, tag: String, onClick: () -> Unit) {
    // HiddenToolbarFilterIcon renders nothing. A visible icon is disabled when enabled is false
    // and marked with a dot when active.
    if (icon is ToolbarFilterIcon) {
        TextButton(onClick = onClick, Modifier.testTag(tag), enabled = icon.enabled) {
            Image(painterResource(icon.iconRes), tag)
            if (icon.active) Text("•")
        }
    }
}
