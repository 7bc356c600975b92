/*
 * Stage loading outcome: empty, or the built table items.
 */
package stageresult

import stagetable.StageTableItem

sealed interface StageResult

data object StageResultEmpty : StageResult

data class StageResultData(val data: List<StageTableItem>) : StageResult
