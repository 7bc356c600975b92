/*
 * Renders the news catalog from NewsCatalogCategoryViewModel's content state in three parts: a
 * looping big-banner pager, chips that follow a news pager, and rows under an auto-advancing
 * banner with a segmented progress bar. The looping pagers report Int.MAX_VALUE pages and start at
 * LOOP_START times the item count, so they can be swiped both ways, and IndexUtils.toRealIndex
 * maps any page back to an item. Effects from the alt-design packages tie the pagers' scrolling
 * and dragging to local state: the caption and drag flag, the selected chip, and the progress
 * segment.
 */
package org.galtalin.promotions.news.impl.presentation.news_catalog

import androidx.compose.foundation.interaction.Interaction
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalConfiguration
import banner.BannerScrollState
import kotlinx.coroutines.delay
import org.galtalin.banners.api.domain.models.BannerModel
import org.galtalin.promotions.news.impl.presentation.news_catalog.alt_desings.big_banner.NewsCatalogBigBannerCaptionCollector
import org.galtalin.promotions.news.impl.presentation.news_catalog.alt_desings.big_banner.NewsCatalogBigBannerInteractionFinishEffect
import org.galtalin.promotions.news.impl.presentation.news_catalog.alt_desings.big_banner.NewsCatalogBigBannerInteractionStartEffect
import org.galtalin.promotions.news.impl.presentation.news_catalog.alt_desings.big_banner.NewsCatalogBigBannerPagerScrollEffect
import org.galtalin.promotions.news.impl.presentation.news_catalog.alt_desings.chips_categories.notifyChipSelected
import org.galtalin.promotions.news.impl.presentation.news_catalog.alt_desings.chips_categories.scrollToSelectedChip
import org.galtalin.promotions.news.impl.presentation.news_catalog.alt_desings.rows.IndexUtils
import org.galtalin.promotions.news.impl.presentation.news_catalog.alt_desings.rows.NewsCatalogRowsContentTopBannerEffect
import org.galtalin.promotions.news.impl.presentation.news_catalog.alt_desings.rows.PromotionsAutoscrollBannerEffect
import org.galtalin.promotions.news.impl.presentation.news_catalog.alt_desings.rows.PromotionsAutoscrollBannerIdleEffect
import org.galtalin.promotions.news.impl.presentation.news_catalog.alt_desings.rows.PromotionsAutoscrollBannerInteractionEffect
import org.galtalin.promotions.news.impl.presentation.news_catalog_type.alt.NewsCatalogCategoryViewModel
import org.galtalin.uikit.compose.components.segmented_progress_bar.SegmentState
import org.galtalin.uikit.compose.components.segmented_progress_bar.SegmentedProgressBar
import org.galtalin.uikit.compose.components.segmented_progress_bar.SegmentedProgressBarUiModel

/**
 * Multiplier for a looping pager's first page. The start page LOOP_START × count maps to item 0;
 * with 3 items it is page 3000, and 3000 mod 3 = 0.
 */
private const val LOOP_START = 1000

/** The news catalog in its alternative designs: the big-banner sliders, the news by chip and the news in rows. */
@Composable
fun NewsCatalogContent(viewModel: NewsCatalogCategoryViewModel) {
    val state by viewModel.contentStateHolder.b.collectAsState()
    Column {
        if (state.isLoading) Text("Loading news")
        state.emptyStateConfig?.let { Text(it) }
        Button(onClick = viewModel::refresh) { Text("Refresh news") }
        // Each section is composed only when it has items; BigBanners reads sliders[0], so it
        // needs at least one slider.
        if (state.sliders.isNotEmpty()) BigBanners(state.sliders)
        if (state.news.isNotEmpty()) {
            ChipsCategories(state.news)
            Rows(state.news)
        }
    }
}

@Composable
private fun BigBanners(sliders: List<BannerModel>) {
    val count = sliders.size
    // For example, 4 sliders start at page 4000, and page 4005 shows item 1 because 4005 mod 4 =
    // 1.
    val pagerState = rememberPagerState(LOOP_START * count) { Int.MAX_VALUE }
    // derivedStateOf recomputes only when the current page changes. Because it is keyed by count,
    // it is rebuilt when the list size changes.
    val captionIndex = remember(pagerState, count) { derivedStateOf { IndexUtils.toRealIndex(pagerState.currentPage, count) } }
    var caption by remember { mutableIntStateOf(0) }
    // Remembered once, so it keeps the first slider even if the list changes later. A slide button
    // replaces it with the tapped index and banner.
    var scroll by remember { mutableStateOf(BannerScrollState(IndexedValue(0, sliders[0]))) }
    var dragging by remember { mutableStateOf(false) }
    NewsCatalogBigBannerCaptionCollector(captionIndex, pagerState) { caption = it }
    NewsCatalogBigBannerInteractionStartEffect(pagerState) { dragging = true }
    // key restarts the finish effect whenever scrolling starts or stops, so each scroll end is
    // handled by a fresh effect.
    key(pagerState.isScrollInProgress) { NewsCatalogBigBannerInteractionFinishEffect(pagerState, { dragging = false; caption = it }, count) }
    NewsCatalogBigBannerPagerScrollEffect(pagerState, scroll, count)
    HorizontalPager(pagerState) { Text(sliders[IndexUtils.toRealIndex(it, count)].title) }
    // caption is zero-based and shown one-based, for example "Slide 2 of 4".
    Text("Slide ${caption + 1} of $count${if (dragging) " (dragging)" else ""}")
    Row { sliders.forEachIndexed { index, banner -> Button(onClick = { scroll = BannerScrollState(IndexedValue(index, banner)) }) { Text("Slide ${index + 1}") } } }
}

@Composable
private fun ChipsCategories(news: List<BannerModel>) {
    // Not looped: one page per news item.
    val pagerState = rememberPagerState { news.size }
    val chipListState = rememberLazyListState()
    var selectedChip by remember { mutableIntStateOf(0) }
    // Holds the selected chip's measured width for the centering scroll; only the selected chip
    // writes it.
    val chipWidth = remember { mutableIntStateOf(0) }
    val screenWidth = LocalConfiguration.current.screenWidthDp
    // Restarts when scrolling starts or stops or the page changes, so the chip selection follows
    // the pager.
    LaunchedEffect(pagerState.isScrollInProgress, pagerState.currentPage) { notifyChipSelected(pagerState) { selectedChip = it } }
    // Each new selection, whether from a tap or from the pager, restarts the scroll to that chip.
    LaunchedEffect(selectedChip) { scrollToSelectedChip(pagerState, selectedChip, chipListState, screenWidth, chipWidth) }
    LazyRow(state = chipListState) {
        itemsIndexed(news) { index, banner ->
            Button(onClick = { selectedChip = index }, Modifier.onSizeChanged { if (index == selectedChip) chipWidth.intValue = it.width }) {
                Text("${if (index == selectedChip) "● " else ""}Chip ${banner.title}")
            }
        }
    }
    HorizontalPager(pagerState) { Text("News: ${news[it].title}") }
}

@Composable
private fun Rows(news: List<BannerModel>) {
    val count = news.size
    val listState = rememberLazyListState()
    // Looped the same way as the big banners.
    val pagerState = rememberPagerState(LOOP_START * count) { Int.MAX_VALUE }
    var topBannerVisible by remember { mutableStateOf(true) }
    // One segment per item, starting on the first segment, animating, 5000 ms each.
    var segment by remember { mutableStateOf(SegmentedProgressBarUiModel(count, 0, SegmentState.ANIMATE, 5000)) }
    // Holds the pager's latest interaction; each new value restarts the idle effect below.
    val interactions = produceState<Interaction?>(null, pagerState) { pagerState.interactionSource.interactions.collect { value = it } }
    // Shared by the idle and interaction effects: selects the finished item and resumes the
    // animation.
    val onFinish: (Int) -> Unit = { segment = segment.copy(selectedElementIndex = it, segmentState = SegmentState.ANIMATE) }
    // 300f is the threshold given to the top-banner effect; the visibility is whatever that effect
    // reports.
    LaunchedEffect(listState) { NewsCatalogRowsContentTopBannerEffect(listState, 300f) { topBannerVisible = it } }
    LaunchedEffect(segment) { PromotionsAutoscrollBannerEffect(pagerState, segment, count) }
    LaunchedEffect(interactions.value) { PromotionsAutoscrollBannerIdleEffect(interactions, onFinish, pagerState, count) }
    LaunchedEffect(pagerState) { PromotionsAutoscrollBannerInteractionEffect(pagerState, { segment = segment.copy(segmentState = SegmentState.PAUSE) }, onFinish, count) }
    // Each new segment value restarts this timer. After segmentDuration, an animating segment
    // moves to the next index modulo count, so with 3 items index 2 goes to 0. A paused segment
    // stays until onFinish resumes it, and that new value starts the next timer.
    LaunchedEffect(segment) {
        delay(segment.segmentDuration.toLong())
        if (segment.segmentState == SegmentState.ANIMATE) segment = segment.copy(selectedElementIndex = (segment.selectedElementIndex + 1) % count)
    }
    Text(if (topBannerVisible) "Top banner shown" else "Top banner hidden")
    LazyColumn(state = listState) {
        item {
            SegmentedProgressBar(segment, onSegmentComplete = {})
            HorizontalPager(pagerState) { Text("Row banner: ${news[IndexUtils.toRealIndex(it, count)].title}") }
        }
        itemsIndexed(news) { _, banner -> Text("Row: ${banner.title}") }
    }
}
