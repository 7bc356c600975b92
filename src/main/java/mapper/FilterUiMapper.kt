package mapper

import org.galtalin.statistic.tennis.impl.wins_and_losses.data.WinLossRepository

/** The seasons and match types of the filter dialog, each with whether it is picked. */
data class FilterUi(val seasons: List<Pair<Int, Boolean>>, val matchTypes: List<Pair<String, Boolean>>)

object FilterUiMapper {
    fun map(matchType: String, seasonId: Int?, config: WinLossRepository.DataSource) = FilterUi(
        config.rows.map { it.seasonId }.distinct().sortedDescending().map { it to (it == seasonId) },
        (listOf(WinLossRepository.ALL) + config.rows.map { it.matchType }.distinct()).map { it to (it == matchType) },
    )
}
