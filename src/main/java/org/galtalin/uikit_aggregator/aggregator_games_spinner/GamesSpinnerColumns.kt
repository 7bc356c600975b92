/*
 * Splits a game list into three spinner columns and moves their list states. It can snap a column
 * to whole card steps or jump a column back to the middle copy of its repeated list. It also
 * animates all columns together and then realigns them.
 */
package org.galtalin.uikit_aggregator.aggregator_games_spinner

import androidx.compose.foundation.gestures.scrollBy
import androidx.compose.foundation.lazy.LazyListState
import games.GameItem
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import spinner.SpinnerColumn
import spinner.SpinnerColumnGames
import spinner.SpinnerConfig

internal object GamesSpinnerColumns {
    /** How often a column's games repeat down its list; a column rests in the middle of it. */
    const val REPEATS = 100

    fun columnsOf(games: List<GameItem>): SpinnerColumnGames {
        // Left and center each take a third, rounded down, and right takes the rest: 10 games give
        // 3, 3 and 4.
        val size = games.size / 3
        return SpinnerColumnGames(games.take(size), games.subList(size, 2 * size), games.drop(2 * size))
    }

    fun createSpinnerColumns(games: List<GameItem>) = columnsOf(games.shuffled())

    suspend fun alignToCardStep(listState: LazyListState, cardStep: Float) {
        val remainder = listState.firstVisibleItemScrollOffset % cardStep
        // Snaps to the nearer card edge: with a 100 px step, offset 70 scrolls forward 30 and
        // offset 30 scrolls back 30.
        if (remainder != 0f) listState.scrollBy(if (remainder > cardStep / 2) cardStep - remainder else -remainder)
    }

    suspend fun realignColumn(column: SpinnerColumn) {
        val size = column.games.size
        if (size == 0) return
        val state = column.listState
        // Jumps to the same game in the middle copy and keeps the pixel offset, so nothing visibly
        // moves: with 5 games, item 263 becomes 250 + 3 = 253.
        state.scrollToItem(size * (REPEATS / 2) + state.firstVisibleItemIndex % size, state.firstVisibleItemScrollOffset)
    }

    suspend fun animateGamesSpinnerStages(columns: List<SpinnerColumn>, cardStepPx: Int, config: SpinnerConfig) {
        // Throws NoSuchElementException if stageCardOffsets, stageDurationsMs or its first list is
        // empty.
        val baseCardsPerMs = config.stageCardOffsets.first() / config.stageDurationsMs.first().first()
        // coroutineScope returns only after every column's animation finishes, so realigning
        // starts once all columns have stopped.
        coroutineScope {
            columns.forEachIndexed { index, column ->
                launch { animateSpinnerColumn(config, index, baseCardsPerMs, column, cardStepPx.toFloat()) }
            }
        }
        columns.forEach { realignColumn(it) }
    }
}
