/*
 * Starts a spin. It fires the click callback, reshuffles the columns and records their ids when
 * the pool is large enough, then marks the spinner as spinning and runs the default staged
 * animation with a step of card height plus spacing. This function never resets isSpinning;
 * restoreColumnPositions clears it.
 */
package org.galtalin.uikit_aggregator.aggregator_games_spinner

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.Density
import dimens.Dimens
import games.GameItem
import spinner.SpinnerColumn
import spinner.SpinnerColumnGames
import spinner.SpinnerConfig

internal suspend fun spinGames(
    onButtonClick: () -> Unit,
    gamesPool: List<GameItem>,
    density: Density,
    allColumns: List<SpinnerColumn>,
    spinnerColumns: MutableState<SpinnerColumnGames>,
    savedColumnIds: MutableState<List<String>>,
    cardHeightPx: MutableIntState,
    isSpinning: MutableState<Boolean>,
) {
    onButtonClick()
    // With nine or fewer games, the current columns and saved ids stay as they are, and the spin
    // still runs.
    if (gamesPool.size > 9) {
        spinnerColumns.value = GamesSpinnerColumns.createSpinnerColumns(gamesPool)
        val allIds = (spinnerColumns.value.left + spinnerColumns.value.center + spinnerColumns.value.right)
            .map { it.id.toString() }
        savedColumnIds.value = allIds
    }

    val hoursSketchHeight = with(density) { Dimens.spaceBetweenCards.roundToPx() }
    val singleCardHeight = cardHeightPx.intValue + hoursSketchHeight

    // Returning here leaves isSpinning false, so an unmeasured card never enters the spinning
    // state.
    if (singleCardHeight <= 0) return

    isSpinning.value = true
    GamesSpinnerColumns.animateGamesSpinnerStages(allColumns, singleCardHeight, SpinnerConfig.Default)
}
