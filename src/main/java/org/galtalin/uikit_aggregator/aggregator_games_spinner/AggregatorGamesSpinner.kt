/*
 * Lays out the pool's games as three spinning columns of cards. The pool is split into left,
 * center and right lists. Each list is repeated down its own LazyColumn, whose list state starts
 * in a middle copy, so the column can move far in either direction. The split's game ids live in
 * saveable state and rebuild the same split after recreation. Measured card height keys the effect
 * that restores and realigns positions. A click runs spinGames in the composition's scope, and the
 * button is enabled only while isSpinning is false.
 */
package org.galtalin.uikit_aggregator.aggregator_games_spinner

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import dimens.Dimens
import games.GameItem
import kotlinx.coroutines.launch
import org.galtalin.uikit_aggregator.aggregatorgamecardcollection.compose.card.AggregatorGameCard
import spinner.SpinnerColumn

/** Three columns of game cards that spin on the button; a restored screen keeps its columns. */
@Composable
fun AggregatorGamesSpinner(gamesPool: List<GameItem>, onGameClick: (GameItem) -> Unit, onButtonClick: () -> Unit = {}) {
    val density = LocalDensity.current
    val scope = rememberCoroutineScope()
    // Saveable, so it outlives recreation; it starts empty, and an empty list means nothing is
    // restored.
    val savedColumnIds = rememberSaveable { mutableStateOf(emptyList<String>()) }
    // Read only at first composition, so it is true only when saved ids came back from a restored
    // state.
    val isNeedRestoreColumns = remember { mutableStateOf(savedColumnIds.value.isNotEmpty()) }
    val spinnerColumns = remember(gamesPool) {
        // Saved ids are matched to pool games by id text, and unmatched ids drop out. Example: a
        // pool of 9 where one saved id is gone yields 8, and 8 is not 9, so a fresh shuffled split
        // is made. Keyed on gamesPool, so a new pool repeats the check.
        val saved = savedColumnIds.value.mapNotNull { id -> gamesPool.firstOrNull { it.id.toString() == id } }
        mutableStateOf(if (saved.size == gamesPool.size) GamesSpinnerColumns.columnsOf(saved) else GamesSpinnerColumns.createSpinnerColumns(gamesPool))
    }
    val cardHeightPx = remember { mutableIntStateOf(0) }
    val isSpinning = remember { mutableStateOf(false) }
    // Each list state is remembered by its place in composition and starts at size * REPEATS / 2;
    // with 4 games that is item 200 of 400.
    val allColumns = spinnerColumns.value.let { listOf(it.left, it.center, it.right) }.map { games ->
        SpinnerColumn(rememberLazyListState(games.size * (GamesSpinnerColumns.REPEATS / 2)), games)
    }
    // Restarts whenever a card reports a new pixel height, including the first report after the
    // initial 0, so positions use the real card size.
    LaunchedEffect(cardHeightPx.intValue) {
        restoreColumnPositions(density, allColumns, isNeedRestoreColumns, cardHeightPx, isSpinning)
        realignColumns(density, allColumns, cardHeightPx)
    }
    // Runs again for every new columns value, so the saved ids follow each new split.
    LaunchedEffect(spinnerColumns.value) { updateSavedColumnIds(spinnerColumns, savedColumnIds) }
    Column {
        Row(Modifier.height(CARD_HEIGHT * 3 + Dimens.spaceBetweenCards * 2), Arrangement.spacedBy(Dimens.spaceBetweenCards)) {
            allColumns.forEachIndexed { index, column ->
                LazyColumn(
                    Modifier.weight(1f).testTag("spinner_column_$index"),
                    column.listState,
                    verticalArrangement = Arrangement.spacedBy(Dimens.spaceBetweenCards),
                    userScrollEnabled = false,
                ) {
                    items(column.games.size * GamesSpinnerColumns.REPEATS) { position ->
                        val game = column.games[position % column.games.size]
                        // Every card writes its measured height here; a repeated equal height
                        // changes nothing and leaves the effect above running.
                        AggregatorGameCard(game.name, Modifier.height(CARD_HEIGHT).onSizeChanged { cardHeightPx.intValue = it.height }) { onGameClick(game) }
                    }
                }
            }
        }
        Button(
            {
                scope.launch {
                    spinGames(onButtonClick, gamesPool, density, allColumns, spinnerColumns, savedColumnIds, cardHeightPx, isSpinning)
                    // Runs only after spinGames returns, which re-enables the button.
                    isSpinning.value = false
                }
            },
            Modifier.testTag("spinner_spin"),
            enabled = !isSpinning.value,
        ) { Text("Spin") }
    }
}

private val CARD_HEIGHT = 64.dp
