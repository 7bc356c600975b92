/*
 * Draws the cyber home in Compose: a calendar link, promo lines, a tab row or a single title, and
 * a horizontal pager with one lazy page per toolbar tab. The view model's toolbar, sports, champs
 * and promo flows drive it. Its style constant chooses which helper keeps the pager and the
 * toolbar selection in step. Each page registers a scroll-to-top handle in a shared map, so
 * tapping the selected tab scrolls that page. Category cards sit in a RecyclerView whose scroll
 * state goes to the view model's scroll keeper on release.
 */
package org.galtalin.cyber.section.impl.home.presentation.screen

import android.view.*
import android.widget.TextView
import androidx.compose.animation.core.*
import androidx.compose.foundation.*
import androidx.compose.foundation.layout.*
import androidx.compose.foundation.lazy.*
import androidx.compose.foundation.pager.*
import androidx.compose.material3.*
import androidx.compose.material3.Tab
import androidx.compose.runtime.*
import androidx.compose.ui.*
import androidx.compose.ui.draw.*
import androidx.compose.ui.graphics.*
import androidx.compose.ui.input.pointer.*
import androidx.compose.ui.platform.*
import androidx.compose.ui.res.*
import androidx.compose.ui.unit.*
import androidx.compose.ui.viewinterop.*
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cardcollection.CategoryCardModel
import champ.ChampModel
import db2.Tab
import db2.TabSelected
import kotlinx.coroutines.launch
import org.galtalin.cyber.section.api.domain.entity.CyberGamesPage
import org.galtalin.cyber.section.impl.data.*
import org.galtalin.cyber.section.impl.home.presentation.component.common.runFadeAnimation
import org.galtalin.cyber.section.impl.home.presentation.component.default_style.category_card_collection.restoreNestedRecyclerScroll
import org.galtalin.cyber.section.impl.home.presentation.screen.common.*
import org.galtalin.cyber.section.impl.home.presentation.screen.common.*
import org.galtalin.cyber.section.impl.home.presentation.screen.default_style.*
import org.galtalin.cyber.section.impl.home.presentation.screen.event_focus.*
import org.galtalin.cyber.section.impl.home.presentation.screen.header_focus.*
import org.galtalin.cyber.section.impl.main_discipline.presentation.CyberMainDisciplineViewModel
import org.galtalin.cyber.section.impl.main_discipline.presentation.CyberMainDisciplineViewModel.Companion.EVENT_FOCUS
import org.galtalin.cyber.section.impl.main_discipline.presentation.CyberMainDisciplineViewModel.Companion.HEADER_FOCUS
import resources.R
import scrollkeeper.PlayersDuelViewModel

/**
 * Every page other than Virtual gets the real tab's title.
 */
private val Tab.title get() = if (page == CyberGamesPage.Virtual) R.string.cyber_tab_virtual else R.string.cyber_tab_real

/** The cyber home: the toolbar's tabs over a pager of pages; each page shows its disciplines and top championships. */
@Composable
fun CyberHomeScreen(viewModel: CyberMainDisciplineViewModel, onSport: (CyberSport) -> Unit, onChamp: (ChampModel) -> Unit, onCalendar: () -> Unit) {
    // Kept as a State, not delegated, because the sync helpers below take the State itself and
    // read its latest value.
    val toolbar = viewModel.toolbar.collectAsState()
    val sports by viewModel.sports.collectAsState()
    val champs by viewModel.champs.collectAsState()
    val promo by viewModel.promo.collectAsState()
    // The page count is read lazily from the latest toolbar, so a change in the number of tabs
    // changes the pager's size.
    val pagerState = rememberPagerState { toolbar.value.tabs.size }
    val scope = rememberCoroutineScope()
    // Passed to collectPagerDragging and read by each page to block touches on pages that are not
    // settled.
    val dragging = remember { mutableStateOf(false) }
    // Shared by every page, so whichever page's observer writes last decides the divider.
    var separator by remember { mutableStateOf(false) }
    // Maps page index to scroll-to-top handle; each page's callback to notifyScrollScreenCreated
    // writes its own entry.
    val scrollers = remember { mutableStateMapOf<Int, LuxuryDomainToggled>() }
    // In event-focus style, a visible separator replaces the tab row with a single title.
    val eventTitle = viewModel.style == EVENT_FOCUS && separator
    // Keyed on the pager state only, so it runs once while the screen stays composed.
    LaunchedEffect(pagerState) { collectPagerDragging(pagerState, dragging) }
    // Restarts on every toolbar change, and the branch order matters: header focus first, then
    // event focus with the title shown, then event focus with tabs, else the default. eventTitle
    // is read when the effect starts, so a separator change alone does not switch branches.
    LaunchedEffect(toolbar.value) {
        when {
            viewModel.style == HEADER_FOCUS -> syncSelectedTab(pagerState, toolbar)
            eventTitle -> titleSyncTabs(this, toolbar, pagerState)
            viewModel.style == EVENT_FOCUS -> segmentedSyncTabs(this, toolbar, pagerState)
            else -> syncTabWithToolbar(toolbar, pagerState)
        }
    }
    // When the pager settles on a page whose tab differs from the selected one, the view model is
    // told. An equal tab sends nothing, so a selection that came from the toolbar is not sent
    // back.
    LaunchedEffect(pagerState.settledPage) {
        toolbar.value.tabs[pagerState.settledPage].takeIf { it != toolbar.value.selectedTab }?.let { viewModel.onToolbarAction(TabSelected(it)) }
    }
    Column {
        Text(stringResource(R.string.cyber_calendar), Modifier.padding(8.dp).clickable(onClick = onCalendar))
        // Each promo string gets its own tagged line; an empty list shows none.
        promo.forEach { Text(it, Modifier.padding(8.dp).testTag("cyber_promo")) }
        if (eventTitle) {
            // Falls back to the menu title when no tab is selected.
            Text(stringResource(toolbar.value.selectedTab?.title ?: R.string.menu_cyber), Modifier.padding(8.dp))
        } else {
            // indexOf gives -1 when no tab is selected, and coerceAtLeast turns that into 0.
            TabRow(toolbar.value.tabs.indexOf(toolbar.value.selectedTab).coerceAtLeast(0)) {
                toolbar.value.tabs.forEachIndexed { index, tab ->
                    Tab(tab == toolbar.value.selectedTab, {
                        // Tapping the selected tab scrolls the current page to its top. If that
                        // page has not registered a handle yet, the lookup is null and nothing
                        // happens.
                        if (tab == toolbar.value.selectedTab) {
                            scrollers[currentPageGetter(pagerState).get()]?.scrollToTop()
                        } else {
                            // Moving to another tab runs in the screen's coroutine scope through
                            // the style's helper, which also receives the view model's action
                            // callback.
                            scope.launch {
                                when (viewModel.style) {
                                    HEADER_FOCUS -> selectTabAndNotify(pagerState, index, toolbar, viewModel::onToolbarAction)
                                    EVENT_FOCUS -> segmentedScrollToTabAndNotify(pagerState, index, toolbar, viewModel::onToolbarAction)
                                    else -> scrollToTabAndSelect(pagerState, index, toolbar, viewModel::onToolbarAction)
                                }
                            }
                        }
                    }, Modifier.testTag("cyber_tab_$index"), text = { Text(stringResource(tab.title)) })
                }
            }
        }
        if (separator) HorizontalDivider(Modifier.testTag("cyber_separator"))
        HorizontalPager(pagerState, Modifier.testTag("cyber_pager")) { index ->
            val virtual = toolbar.value.tabs[index].page == CyberGamesPage.Virtual
            val pageChamps = champs.filter { it.virtual == virtual }
            val listState = rememberLazyListState()
            // True only for pages other than the settled one, and only while the pager is being
            // dragged.
            val blocked = dragging.value && index != pagerState.settledPage
            // Passes a 24f threshold and this page's index, and writes the result into the shared
            // separator flag.
            LaunchedEffect(listState) { observeSeparatorVisibility(listState, 24f, pagerState, index) { separator = it } }
            // The handle launches the scroll in the screen scope, so the tab's tap handler need
            // not suspend.
            LaunchedEffect(listState) { notifyScrollScreenCreated({ scrollers[index] = it }, LuxuryDomainToggled { scope.launch { scrollToTop(listState) } }) }
            // pointerInput restarts whenever blocked changes. While blocked, disableLazyScrolling
            // runs in the pointer event scope; once unblocked, the block does nothing.
            LazyColumn(
                Modifier.fillMaxSize().testTag("cyber_page_$index").pointerInput(blocked) { if (blocked) awaitPointerEventScope { disableLazyScrolling() } },
                listState,
            ) {
                // The card id is "cards_" plus the page index, used below as the RecyclerView tag
                // and the scroll keeper's key.
                item { CategoryCards(CategoryCardModel("cards_$index", sports.filter { it.virtual == virtual }), viewModel.scrollKeeper, onSport) }
                // The faded row holds only this page's live championships; every championship,
                // live or not, then follows in the plain list.
                item { FadedChampsRow(pageChamps.filter { it.live }, onChamp) }
                items(pageChamps) { Text("${it.name} · ${it.discipline}", Modifier.fillMaxWidth().clickable { onChamp(it) }.padding(24.dp)) }
            }
        }
    }
}

/**
 * Hosts a horizontal RecyclerView of sport cards. The view is held in state, so the scroll-restore
 * effect starts once the view exists.
 */
@Composable
private fun CategoryCards(model: CategoryCardModel, scrollKeeper: PlayersDuelViewModel, onSport: (CyberSport) -> Unit) {
    val recyclerView = remember { mutableStateOf<RecyclerView?>(null) }
    // Runs again whenever the RecyclerView instance changes, for example when the view is released
    // and created anew.
    LaunchedEffect(recyclerView.value) { restoreNestedRecyclerScroll(recyclerView, scrollKeeper, model) }
    // On release, the scroll state is saved under the model id. update replaces the adapter only
    // when the sports list differs by equality, so recomposing with an equal list keeps the
    // adapter and its position.
    AndroidView(
        { context ->
            RecyclerView(context).apply {
                layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                tag = model.id
                recyclerView.value = this
            }
        },
        Modifier.fillMaxWidth().height(56.dp),
        onRelease = { scrollKeeper.saveScrollState(model.id, it) },
        update = { if ((it.adapter as? CardsAdapter)?.sports != model.sports) it.adapter = CardsAdapter(model.sports, onSport) },
    )
}

/**
 * sports is public so that update can compare it with the new list.
 */
private class CardsAdapter(val sports: List<CyberSport>, private val onClick: (CyberSport) -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun getItemCount() = sports.size

    /**
     * Each card is a plain TextView padded 40 by 30 pixels; there is only one view type.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(TextView(parent.context).apply { setPadding(40, 30, 40, 30) }) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder.itemView as TextView).apply {
            text = sports[position].name
            // The listener is set again on each bind, so a recycled view reports its new sport.
            setOnClickListener { onClick(sports[position]) }
        }
    }
}

/**
 * Draws a horizontal row of championships with a white fade box at each edge.
 */
@Composable
private fun FadedChampsRow(champs: List<ChampModel>, onChamp: (ChampModel) -> Unit) {
    val rowState = rememberLazyListState()
    // A pair of (can scroll back, can scroll forward); derived so that it changes only when one of
    // the flags flips.
    val fadeState = remember { derivedStateOf { rowState.canScrollBackward to rowState.canScrollForward } }
    // Both edges start fully transparent.
    val startAlpha = remember { Animatable(0f) }
    val endAlpha = remember { Animatable(0f) }
    // Restarts on every flip of either flag, handing the flags and both alphas to
    // runFadeAnimation.
    LaunchedEffect(fadeState.value) { runFadeAnimation(fadeState, startAlpha, endAlpha) }
    Box(Modifier.fillMaxWidth()) {
        LazyRow(Modifier.testTag("cyber_live_row"), rowState) {
            items(champs) { Text(it.name, Modifier.width(120.dp).clickable { onChamp(it) }.padding(16.dp)) }
        }
        // The start box sits at the left and the end box at the right. An alpha of 0 draws no box
        // and no test tag.
        listOf(Triple(Alignment.CenterStart, startAlpha, "start"), Triple(Alignment.CenterEnd, endAlpha, "end")).forEach { (alignment, alpha, edge) ->
            if (alpha.value > 0f) {
                Box(Modifier.align(alignment).width(24.dp).height(48.dp).alpha(alpha.value).background(Color.White).testTag("fade_$edge"))
            }
        }
    }
}
