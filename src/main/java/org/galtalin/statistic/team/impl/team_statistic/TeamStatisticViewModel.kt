/*
 * Loads the championship statistic and then the rating chart, one after the other in a single
 * coroutine, and flattens both into one list. A failure in either step sets isError and leaves the
 * previous items in place. The first load, from init, retries the chart; reloads from the UI do
 * not.
 */
package org.galtalin.statistic.team.impl.team_statistic

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import org.galtalin.statistic.team.impl.team_champ_statistic.data.TeamChampStatisticRepositoryImpl
import org.galtalin.statistic.team.impl.team_champ_statistic.data.loadChampTeamStatistic
import org.galtalin.statistic.team.impl.team_rating_chart.data.repository.TeamRatingChartRepositoryImpl
import statisticitems.StageTableColorInfoItem
import statisticmodels.ChipsItem
import statisticmodels.CurrentItem
import statisticmodels.TeamNetBottomSheetItemModel

/** The team's championship statistic and rating chart; a reload after an error asks once. */
class TeamStatisticViewModel(
    private val gameId: String,
    private val teamId: Long,
    private val champRepository: TeamChampStatisticRepositoryImpl,
    private val ratingRepository: TeamRatingChartRepositoryImpl,
) : ViewModel() {
    /**
     * Null until the first success. The list holds mixed item types that the fragment's delegates
     * tell apart.
     */
    val items = MutableStateFlow<List<Any>?>(null)
    val isError = MutableStateFlow(false)

    init {
        load(withRetry = true)
    }

    fun load(withRetry: Boolean) {
        // Cleared before the launch so the error UI hides while the reload is running.
        isError.value = false
        viewModelScope.launch {
            runCatching {
                val champ = champRepository.loadChampTeamStatistic(gameId)
                // The chart API expects the team id as a string.
                val chart = ratingRepository.getTeamRatingChart(teamId.toString(), withRetry)
                // The list order is one chip with the championship id, then a CurrentItem followed
                // by a StageTableColorInfoItem for each championship entry, then the chart points.
                // Two entries and three points give 1 + 4 + 3 = 8 items.
                listOf(ChipsItem(listOf("${champ.champId}"))) +
                    champ.items.flatMap { listOf(CurrentItem(it.currentName, it.earlierName), StageTableColorInfoItem(it.positionInfo)) } +
                    chart.points.map { TeamNetBottomSheetItemModel(it.date, it.rating) }
            }.onSuccess { items.value = it }.onFailure { isError.value = true }
        }
    }
}
