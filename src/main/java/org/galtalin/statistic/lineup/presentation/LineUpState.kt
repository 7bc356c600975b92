/*
 * Lineup screen states: loading, an error that may mark a lost connection, or loaded items.
 */
package org.galtalin.statistic.lineup.presentation

import lineupitems.LineUpStatisticUiModel

sealed interface LineUpState

data class LineUpSuccess(val statisticType: String, val items: List<LineUpStatisticUiModel>) : LineUpState

data class LineUpError(val noConnection: Boolean) : LineUpState

data object LineUpLoading : LineUpState
