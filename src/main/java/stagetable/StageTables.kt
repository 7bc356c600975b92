package stagetable

import extrainfo.ExtraInfo
import org.galtalin.betting.core.zip.model.zip.CoefState

sealed interface StageTableItem

/** A one-market table: [teams] are its cells, [scores] their coefficients. */
sealed interface StageTable : StageTableItem {
    val body: List<StageCoefItem>
    val teams: List<StageCoefItem> get() = body
    val scores: List<String> get() = body.map { it.coef.text }
}

data class StageSportTable(override val body: List<StageCoefItem>, val extra: List<ExtraInfo>) : StageTable

data class StageMarketTable(override val body: List<StageCoefItem>, val extra: List<ExtraInfo>) : StageTable

data class StageGroupTable(val body: List<StageGroupRow>, val extra: List<ExtraInfo>) : StageTableItem {
    val rows get() = body
    val scores get() = body.flatMap { row -> row.body.map { it.coef.text } }
}

data class StageGroupRow(val header: String, val body: List<StageCoefItem>) {
    val teams get() = body
}

data class StageCoef(val value: Double, val text: String)

/** A cell: bet [type] of game [matchId]; [state]: the change from the stored table. */
data class StageCoefItem(val type: Long, val name: String, val coef: StageCoef, val state: CoefState, val allDecrease: Boolean, val matchId: Long)
