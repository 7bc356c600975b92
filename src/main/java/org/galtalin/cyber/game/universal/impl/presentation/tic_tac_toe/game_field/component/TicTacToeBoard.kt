/*
 * Draws a tic-tac-toe board and animates it through a remembered BoardAnimationsController, whose
 * state the effects below and handleWinningAnimation change. Rows come from the controller's
 * cellValues rather than straight from values. Each cell is revealed after a delay that grows with
 * its index, and winning cells swell while the pulse step is odd.
 */
package org.galtalin.cyber.game.universal.impl.presentation.tic_tac_toe.game_field.component

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import org.galtalin.cyber.game.universal.impl.presentation.tic_tac_toe.CellValueUiModel
import tictactoe.BoardAnimationsController

/** The board by rows; with [animate] each round's cells pulse in one after another, then the winning line. */
@Composable
fun TicTacToeBoard(values: Map<Int, List<CellValueUiModel>>, lastRound: Boolean, animate: Boolean) {
    val controller = remember { BoardAnimationsController() }
    val onCellShowUp = remember { BoardCellShowUp(controller) }
    // Reruns on any change of values, lastRound or animate, cancelling a run still in progress.
    LaunchedEffect(values, lastRound, animate) { applyBoardAnimationState(values.isNotEmpty(), controller, lastRound, animate, values) }
    LaunchedEffect(animate) { resetBoardAnimation(controller, animate) }
    LaunchedEffect(controller.shownCellCount.intValue) { waitForBoardAnimation(animate, controller) }
    Column {
        if (controller.isLastRoundVisible.value) Text("Last round")
        // toSortedMap draws rows in ascending key order, whatever order the map itself has.
        controller.cellValues.value.toSortedMap().forEach { (row, cells) ->
            Row {
                cells.forEachIndexed { column, cell ->
                    val index = row * cells.size + column
                    val isVisible = remember(index) { mutableStateOf(false) }
                    // The index is row-major: row 1, column 2 of a three-wide board is 5, which
                    // gives a 500 ms delay argument and the tag cell_5. The effect reruns when the
                    // cell or the round-start flag changes.
                    LaunchedEffect(cell, controller.isRoundStarted.value) {
                        animateCellVisibility(controller.isRoundStarted.value, animate, isVisible, index * CELL_DELAY_MS, onCellShowUp)
                    }
                    val pulse = if (cell.winning && controller.isWinningVisible.value && controller.animationStep.intValue % 2 == 1) 1.3f else 1f
                    Text(if (isVisible.value) cell.mark.ifEmpty { "·" } else "", Modifier.size(32.dp).testTag("cell_$index").scale(pulse))
                }
            }
        }
        if (controller.isWinningVisible.value) Text("Winning line")
    }
}

private const val CELL_DELAY_MS = 100L
