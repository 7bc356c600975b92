/*
 * Hosts the line or live feeds screen in a fragment and draws it with Compose. The fragment builds
 * the screen view model from the saved state and from the type passed in its arguments, then
 * builds the champs view model from it, so both share the fragment's lifetime. FeedsContent reads
 * the screen state, writes user input back into the view model's flows and handlers, and shows the
 * sports or champs list by the current screen state. Links open other screens through the app
 * router.
 */
package org.galtalin.feed.linelive.presentation.feeds.screen

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import feedsscreen.TimeFilterSelected
import filtersmodel.TimeFilterChipModel
import navigation.Screen
import org.galtalin.client1.appComponent
import org.galtalin.feed.domain.models.ChampsSortType
import org.galtalin.feed.domain.models.LineLiveScreenType
import org.galtalin.feed.domain.models.TimeFilter
import org.galtalin.feed.linelive.presentation.feeds.child.champs.items.FeedsChampsItemsViewModel
import org.galtalin.feed.linelive.presentation.feeds.child.champs.items.FeedsChampsList
import org.galtalin.feed.linelive.presentation.feeds.child.sports.all.screen.SportsListContent
import org.galtalin.feed.linelive.presentation.feeds.screen.compose.launchScrollToSelectedFilter
import org.galtalin.feed.linelive.presentation.models.ScreenState
import org.galtalin.feed.popular.presentation.compose.TabPopularSportScreen
import org.galtalin.feed.popular.presentation.top_games.compose.topgamescontaner.screen.TopGamesScreen
import org.galtalin.feed.popularclassic.PopularClassicScreen
import org.galtalin.feed.sport_filter.presentation.SportsFilterScreen

/** The line or live feeds screen; the Sports tab opens the line one. */
data class FeedsScreen(val type: LineLiveScreenType = LineLiveScreenType.LINE) : Screen {
    /**
     * One key per type, so the line and live screens are told apart.
     */
    override val screenKey: String get() = "feeds_$type"

    /**
     * The type travels by its enum name, which the fragment parses back.
     */
    override fun createFragment() = FeedsFragment().apply { arguments = Bundle().apply { putString("type", type.name) } }
}

class FeedsFragment : Fragment() {
    /**
     * Throws if the argument is missing or is not a LineLiveScreenType name.
     */
    private val type get() = LineLiveScreenType.valueOf(requireArguments().getString("type")!!)
    private val feedModule get() = requireContext().appComponent.feedModule

    /**
     * Scoped to the fragment; the factory passes a SavedStateHandle created from the creation
     * extras, along with the argument type.
     */
    val viewModel: FeedsComposeScreenViewModel by viewModels {
        viewModelFactory { initializer { feedModule.feedsViewModel(createSavedStateHandle(), type) } }
    }
    /**
     * Reads viewModel, so the screen view model is created first; the champs view model is built
     * from it and the type.
     */
    val champsViewModel: FeedsChampsItemsViewModel by viewModels {
        viewModelFactory { initializer { feedModule.champsViewModel(type, viewModel) } }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            // Each link click goes to the app router's navigateTo.
            setContent { FeedsContent(viewModel, champsViewModel) { requireContext().appComponent.router.navigateTo(it) } }
        }
}

@Composable
private fun FeedsContent(viewModel: FeedsComposeScreenViewModel, champsViewModel: FeedsChampsItemsViewModel, open: (Screen) -> Unit) {
    // Recomposes on every state holder change; sports come from a separate flow.
    val state by viewModel.stateHolder.b.collectAsState()
    val sports by viewModel.sportsState.collectAsState()
    // Seeded once from the restored query; typing then updates this local value directly, so the
    // field does not wait for the state flow.
    var query by remember { mutableStateOf(state.searchQuery) }
    // Null hides the time picker.
    var picker by remember { mutableStateOf<TimeFilterSelected?>(null) }
    val keyboard = LocalSoftwareKeyboardController.current
    // Only TimeFilterSelected opens the picker; any other action taken from the channel here has
    // no effect.
    LaunchedEffect(viewModel) { viewModel.actionFlow.collect { if (it is TimeFilterSelected) picker = it } }
    // Runs again each time the flag changes; when it is true, the keyboard is hidden and the view
    // model is told through closeKeyboardRequester.
    LaunchedEffect(state.closeKeyboard) {
        if (state.closeKeyboard) {
            keyboard?.hide()
            viewModel.closeKeyboardRequester.emit(Unit)
        }
    }
    Column(Modifier.verticalScroll(rememberScrollState()).padding(8.dp)) {
        if (state.isShowDemoAccountBanner) Text("Demo account", Modifier.testTag("demo_banner"))
        if (!state.isConnected) Text("No connection", Modifier.testTag("no_connection"))
        Row {
            feedLinks(viewModel.lineLiveScreenType).forEach { (title, screen) ->
                Text(title, Modifier.testTag("open_$title").clickable { open(screen) }.padding(6.dp))
            }
        }
        Text("${state.feedListStyle} · ${state.headerStyle} · ${state.dateFormat}", Modifier.testTag("feed_style"))
        // Every keystroke restarts the view model's search.
        TextField(query, { query = it; viewModel.onSearchQueryChanged(it) }, Modifier.testTag("feeds_search"))
        state.searchResults.forEach { Text("${it.team1} - ${it.team2}", Modifier.testTag("search_result")) }
        // The chip row shows only while isFeedFilter is set.
        if (state.isFeedFilter) TimeFilterChips(state.timeFilterList, viewModel::onTimeFilterChosen)
        Button({ viewModel.onTimeFilterClicked() }, Modifier.testTag("time_filter")) {
            // Shows the chosen filter's name only while isFilterButtonVisibleTime is set.
            Text(if (state.isFilterButtonVisibleTime) state.dateRage.timeFilter.name else "Time filter")
        }
        picker?.let { selected ->
            val chips = viewModel.timeFilterUiModelMapper(selected.periodType).map { it.copy(isSelected = it.filter == selected.selectedFilter) }
            Row(Modifier.testTag("time_picker")) {
                chips.forEach { chip ->
                    Text(chip.filter.name, Modifier.testTag("pick_${chip.filter}").clickable { viewModel.onTimeFilterChosen(chip.filter); picker = null }.padding(4.dp))
                }
            }
        }
        Row {
            state.followedCountries.forEach { country ->
                Text("${country.name} ✕", Modifier.testTag("country_${country.countryId}").clickable { viewModel.onRemoveCountry(country.countryId) }.padding(4.dp))
            }
        }
        Row {
            Text("Multiselect")
            // Both switches write straight to the view model's flows, which its init collects.
            Switch(state.isMultiselectActive, { viewModel.multiselectFlow.value = it }, Modifier.testTag("multiselect"))
            Text("Streams")
            Switch(state.isStreamActive, { viewModel.streamFlow.value = it }, Modifier.testTag("stream"))
        }
        Row {
            // Toggles: BY_NAME goes to BY_POPULARITY, and anything else goes to BY_NAME.
            val next = if (state.champSortTypeMap == ChampsSortType.BY_NAME) ChampsSortType.BY_POPULARITY else ChampsSortType.BY_NAME
            Text(state.champSortTypeMap.name, Modifier.testTag("sort").clickable { viewModel.champSortTypeFlow.value = next }.padding(6.dp))
            ScreenState.entries.forEach { screenState ->
                Text(screenState.name, Modifier.testTag("tab_$screenState").clickable { viewModel.screenStateFlow.value = screenState }.padding(6.dp))
            }
        }
        // The screen state picks the list: sports, or the champs of the champs view model.
        when (state.screenState) {
            ScreenState.SPORTS -> SportsListContent(sports, { viewModel.onScrolledToTop() }, viewModel::onSportClicked)
            ScreenState.CHAMPS -> FeedsChampsList(champsViewModel)
        }
    }
}

/**
 * Live appears only on the line screen, so LINE gives five links and the other types four;
 * listOfNotNull drops the missing one.
 */
private fun feedLinks(type: LineLiveScreenType): List<Pair<String, Screen>> = listOfNotNull(
    ("Live" to FeedsScreen(LineLiveScreenType.LIVE)).takeIf { type == LineLiveScreenType.LINE },
    "Popular" to TabPopularSportScreen,
    "Top games" to TopGamesScreen,
    "Sports filter" to SportsFilterScreen,
    "Classic" to PopularClassicScreen,
)

@Composable
private fun TimeFilterChips(filtersList: List<TimeFilterChipModel>, onSelect: (TimeFilter) -> Unit) {
    val listState = rememberLazyListState()
    val scope = rememberCoroutineScope()
    // Hands the list, scope and list state to launchScrollToSelectedFilter each time filtersList
    // changes.
    LaunchedEffect(filtersList) { launchScrollToSelectedFilter(filtersList, scope, listState) }
    LazyRow(Modifier.testTag("time_chips"), state = listState) {
        items(filtersList) { chip ->
            FilterChip(chip.isSelected, { onSelect(chip.filter) }, { Text(chip.filter.name) }, Modifier.testTag("chip_${chip.filter}"))
        }
    }
}
