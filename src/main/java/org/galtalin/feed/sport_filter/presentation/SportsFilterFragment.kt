/*
 * Shows the sports filter as a Compose screen inside a fragment. The composable reads the filter
 * state from the view model and lists every sport whose name contains the search text. Tapping an
 * enabled chip sends ToggleSport, and the button sends ResetSports. The search text is held only
 * in the composable, so filtering by it never reaches the view model. Two effects react to state
 * changes and to scrolling, and vertical drags on the list are handed to scrollCellItem.
 */
package org.galtalin.feed.sport_filter.presentation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectVerticalDragGestures
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import kotlinx.coroutines.launch
import navigation.Screen
import org.galtalin.client1.appComponent
import v83.SportsFilterState
import w83.DragDropListState

object SportsFilterScreen : Screen {
    override fun createFragment() = SportsFilterFragment()
}

class SportsFilterFragment : Fragment() {
    val viewModel: SportsFilterViewModel by viewModels {
        // The view model comes from the feed module of the app component; the factory runs only
        // when the fragment's store holds no view model yet, so it survives configuration changes.
        viewModelFactory { initializer { requireContext().appComponent.feedModule.sportsFilterViewModel() } }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply { setContent { SportsFilterContent(viewModel) } }
}

@Composable
private fun SportsFilterContent(viewModel: SportsFilterViewModel) {
    val state by viewModel.stateStore.b.collectAsState()
    val listState = rememberLazyListState()
    // Keyed on listState, which rememberLazyListState keeps stable across recompositions, so the
    // drag helper is built once.
    val dragState = remember(listState) { DragDropListState(listState) }
    // One holder whose value is refreshed on every recomposition, so code that runs later through
    // it always calls the current onAction.
    val onAction = rememberUpdatedState<(SportsFilterActions) -> Unit>(viewModel::onAction)
    val keyboard = LocalSoftwareKeyboardController.current
    val focusManager = LocalFocusManager.current
    val scope = rememberCoroutineScope()
    var query by remember { mutableStateOf("") }
    // Restarts with each new state and cancels any run still in progress.
    LaunchedEffect(state) { listState.scrollToTopIfRequested(state, onAction) }
    // The key flips when scrolling starts and again when it stops, so this runs on both changes.
    LaunchedEffect(listState.isScrollInProgress) { listState.hideKeyboardOnScroll(keyboard, focusManager) }
    Column(Modifier.padding(8.dp)) {
        // The query is plain remembered state: it survives recomposition but is lost when the view
        // is recreated, and it only narrows what this list shows.
        TextField(query, { query = it }, Modifier.testTag("sports_filter_search"))
        Text(selectedText(state), Modifier.testTag("sports_filter_selected"))
        Button({ viewModel.onAction(ResetSports) }, Modifier.testTag("sports_filter_reset")) { Text("Reset") }
        LazyColumn(
            Modifier.height(300.dp).testTag("sports_filter_list").pointerInput(dragState) {
                // dragAmount is positive for a downward finger move and is negated before it is
                // handed on, e.g. a 20px downward step passes -20; each step launches its own
                // coroutine, and those coroutines are not awaited one by one.
                detectVerticalDragGestures { _, dragAmount -> scope.launch { scrollCellItem(dragState, -dragAmount) } }
            },
            state = listState,
        ) {
            // Matching ignores case and is recomputed on every recomposition.
            items(state.sportsFilterAll.filter { it.name.contains(query, ignoreCase = true) }) { chip ->
                val mark = if (chip.selected) "✓ " else ""
                Text(
                    mark + chip.name,
                    Modifier.testTag("sport_filter_${chip.id}").clickable(enabled = chip.enabled) { viewModel.onAction(ToggleSport(chip.id)) }.padding(12.dp),
                )
            }
        }
    }
}

/**
 * Joins the selected sports' names with ", ", e.g. "Football, Tennis".
 */
private fun selectedText(state: SportsFilterState) = state.sportsFilterSelected.joinToString { it.name }
