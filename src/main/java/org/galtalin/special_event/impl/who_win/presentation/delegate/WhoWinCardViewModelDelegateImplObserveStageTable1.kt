/*
 * Turns a stage result into the stage table state. An empty result clears both teams and scores. A
 * data result merges the teams and scores from the first StageTable and the first StageGroupTable
 * found in its data.
 */
package org.galtalin.special_event.impl.who_win.presentation.delegate

import kotlinx.coroutines.flow.update
import stageresult.StageResult
import stageresult.StageResultData
import stageresult.StageResultEmpty
import stagestate.StageState
import stagetable.StageGroupTable
import stagetable.StageTable

internal suspend fun WhoWinCardViewModelDelegateImpl.observeStageTable(result: StageResult) {
    when (result) {
        is StageResultEmpty -> {
            stageTableState.update { StageState(emptyList(), emptyList()) }
        }

        is StageResultData -> {
            val table = result.data.filterIsInstance<StageTable>().firstOrNull()
            val stages = result.data.filterIsInstance<StageGroupTable>().firstOrNull()
            // Mutable copies let the group entries be appended. If there is no StageTable, both
            // lists start empty, and table entries always come before group entries.
            val teams = table?.teams.orEmpty().toMutableList()
            val scores = table?.scores.orEmpty().toMutableList()

            stages?.let {
                scores.addAll(it.scores)
                it.rows.forEach { teamsRow ->
                    teams.addAll(teamsRow.teams)
                }
            }

            stageTableState.update { StageState(teams, scores) }
        }
    }
}
