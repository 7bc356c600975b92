/*
 * Shows the sports in a scrollable list and runs scrollToTopIfNeeded for every new state.
 */
package org.galtalin.feed.linelive.presentation.feeds.child.sports.all.screen

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import sportlist.SportListItem
import sportsmodel.ScrolledToTop
import sportsmodel.SportScreenState

@Composable
fun SportsListContent(state: SportScreenState, onAction: (ScrolledToTop) -> Unit, onSportClick: (SportListItem) -> Unit) {
    val listState = rememberLazyListState()
    // Lets the effect, keyed only on state, call the latest onAction without restarting when the
    // caller passes a new lambda.
    val currentOnAction = rememberUpdatedState(onAction)
    LaunchedEffect(state) { scrollToTopIfNeeded(state, listState, currentOnAction) }
    // The fixed height bounds the lazy list, which sits inside a vertically scrolling column; a
    // lazy list with unbounded height there throws.
    LazyColumn(Modifier.height(160.dp).testTag("sports_list"), state = listState) {
        items(state.sports) { sport ->
            Text(sport.name, Modifier.testTag("sport_${sport.id}").clickable { onSportClick(sport) }.padding(12.dp))
        }
    }
}
