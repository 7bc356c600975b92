package org.galtalin.statistic.tennis.impl.wins_and_losses.data

import kotlinx.coroutines.flow.MutableStateFlow
import models.WinLossFilterState
import org.galtalin.statistic.common.data.StatisticApi

/** A player's wins and losses in a season and a type of match. */
data class WinLossRow(val seasonId: Int, val matchType: String, val player: String, val wins: Int, val losses: Int)

class WinLossRepository(private val api: StatisticApi) {
    class DataSource {
        var rows: List<WinLossRow> = emptyList()
        val filterFlow = MutableStateFlow<WinLossFilterState?>(null)
        var filterState: WinLossFilterState
            get() = currentFilter
            set(value) {
                filterFlow.value = value
            }

        /** The applied filter, or the latest season with every match type. */
        val currentFilter: WinLossFilterState get() = filterFlow.value ?: WinLossFilterState(rows.maxOfOrNull { it.seasonId }, ALL)

        /** The season picked in the filter dialog, not applied yet. */
        var seasonId: Int? = null
    }

    val dataSource = DataSource()

    suspend fun load(sportId: Long) {
        dataSource.rows = api.getWinLoss(sportId)
    }

    companion object {
        const val ALL = "ALL"
    }
}
