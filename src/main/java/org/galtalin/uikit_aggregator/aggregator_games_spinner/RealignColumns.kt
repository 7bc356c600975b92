/*
 * Puts every column back on card boundaries. The step is the measured card height plus the card
 * spacing in pixels. All columns are aligned to that step before any column is realigned, and
 * nothing happens while the height is still zero or unmeasured.
 */
package org.galtalin.uikit_aggregator.aggregator_games_spinner

import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.unit.Density
import dimens.Dimens
import spinner.SpinnerColumn

/**
 * Realigns every column to the current card step.
 */
internal suspend fun realignColumns(
    density: Density,
    allColumns: List<SpinnerColumn>,
    cardHeightPx: MutableIntState,
) {
    if (cardHeightPx.intValue <= 0) return
    val hoursSketchHeight = with(density) { Dimens.spaceBetweenCards.roundToPx() }
    val singleCardHeight = (cardHeightPx.intValue + hoursSketchHeight).toFloat()
    allColumns.forEach { column ->
        GamesSpinnerColumns.alignToCardStep(column.listState, singleCardHeight)
    }
    allColumns.forEach { column -> GamesSpinnerColumns.realignColumn(column) }
}
