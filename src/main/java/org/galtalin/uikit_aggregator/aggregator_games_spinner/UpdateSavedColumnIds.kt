/*
 * Copies the left, center and right column ids, in that order, into savedColumnIds, and writes
 * only when the list differs.
 */
package org.galtalin.uikit_aggregator.aggregator_games_spinner

import androidx.compose.runtime.MutableState
import spinner.SpinnerColumnGames

internal fun updateSavedColumnIds(
    spinnerColumns: MutableState<SpinnerColumnGames>,
    savedColumnIds: MutableState<List<String>>
) {
    val allIds = (spinnerColumns.value.left + spinnerColumns.value.center + spinnerColumns.value.right)
        .map { it.id.toString() }
    if (allIds != savedColumnIds.value) {
        savedColumnIds.value = allIds
    }
}
