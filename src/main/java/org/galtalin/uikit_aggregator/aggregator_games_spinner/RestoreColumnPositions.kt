/*
 * Runs the same alignment as realignColumns, but only while a restore is pending and the card
 * height is known. It then clears both the spinning and restore flags.
 */
package org.galtalin.uikit_aggregator.aggregator_games_spinner

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.Density
import dimens.Dimens
import spinner.SpinnerColumn

/**
 * Restores column scroll positions when a restore is pending,
 * then clears the spinning and restore flags.
 */
internal suspend fun restoreColumnPositions(
    density: Density,
    allColumns: List<SpinnerColumn>,
    isNeedRestoreColumns: MutableState<Boolean>,
    cardHeightPx: MutableIntState,
    isSpinning: MutableState<Boolean>
) {
    if (!isNeedRestoreColumns.value || cardHeightPx.intValue <= 0) return

    val hoursSketchHeight = with(density) { Dimens.spaceBetweenCards.roundToPx() }
    val singleCardHeight = (cardHeightPx.intValue + hoursSketchHeight).toFloat()

    // Even when this check skips alignment, both flags below are still cleared; only the early
    // return above leaves them set.
    if (singleCardHeight > 0f) {
        allColumns.forEach { column ->
            GamesSpinnerColumns.alignToCardStep(column.listState, singleCardHeight)
        }
        allColumns.forEach { column -> GamesSpinnerColumns.realignColumn(column) }
    }

    isSpinning.value = false
    isNeedRestoreColumns.value = false
}
