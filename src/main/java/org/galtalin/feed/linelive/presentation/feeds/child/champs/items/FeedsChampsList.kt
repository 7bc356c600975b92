/*
 * Draws the selectable champs list with a bottom spacer sized from the view's bottom padding.
 */
package org.galtalin.feed.linelive.presentation.feeds.child.champs.items

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import org.galtalin.feed.linelive.presentation.feeds.child.compose.BottomPaddingStateCollector

@Composable
fun FeedsChampsList(viewModel: FeedsChampsItemsViewModel) {
    val view = LocalView.current
    // Starts at 0 and restarts its collector when the view changes; the value is in pixels and is
    // converted to dp for the spacer below.
    val bottomPadding by produceState(0, view) { BottomPaddingStateCollector(view).invoke(this) }
    val state by viewModel.typedState.collectAsState()
    Column {
        state.shownChamps.forEach { champ ->
            val mark = if (champ.id in state.checkGeoSelectedChampId) "✓ " else ""
            Text(mark + champ.name, Modifier.testTag("champ_${champ.id}").clickable { viewModel.onChampClicked(champ.id) }.padding(8.dp))
        }
        Spacer(Modifier.testTag("feeds_bottom_padding").height(with(LocalDensity.current) { bottomPadding.toDp() }))
    }
}
