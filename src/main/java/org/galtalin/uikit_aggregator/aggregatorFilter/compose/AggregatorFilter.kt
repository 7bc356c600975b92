/*
 * Shows filter chips in a LazyRow. Each time the item list changes, it runs autoScrollToSelected
 * with the row state, the screen width in pixels and the previously selected items, then stores
 * the new selection for the next run.
 */
package org.galtalin.uikit_aggregator.aggregatorFilter.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import dimens.Dimens
import filter.FilterItem

/** A row of filter chips that brings a newly picked chip to the middle of the screen. */
@Composable
fun AggregatorFilter(items: List<FilterItem>, onClick: (FilterItem) -> Unit, modifier: Modifier = Modifier) {
    val state = rememberLazyListState()
    val scope = rememberCoroutineScope()
    val activeItems = remember { mutableStateOf(emptyList<FilterItem>()) }
    // Takes the screen width in dp from the configuration and converts it to whole pixels.
    val screenWidth = with(LocalDensity.current) { LocalConfiguration.current.screenWidthDp.dp.roundToPx() }
    LaunchedEffect(items) {
        autoScrollToSelected(items, true, items.any { it.isSelectable() }, state, scope, screenWidth, activeItems)
        // Stored after the scroll call, so that call compares against the selection of the
        // previous list.
        activeItems.value = items.filter { it.isSelectable() }
    }
    LazyRow(modifier.testTag("aggregator_filter"), state, horizontalArrangement = Arrangement.spacedBy(Dimens.spaceBetweenCards)) {
        // Keyed by id, so ids must be unique in the list; a duplicate key makes LazyRow throw.
        items(items, key = { it.id }) { item ->
            FilterChip(item.isSelectable(), { onClick(item) }, { Text(item.name) }, Modifier.testTag("filter_${item.id}"))
        }
    }
}
