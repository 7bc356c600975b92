/*
 * One row of the line-up statistic list: its row type, the team, the team models and the missing
 * players.
 */
package lineupitems

import lineupdomain.LineUpModel
import org.galtalin.statistic.lineup.presentation.models.LineUpTeamUiModel

data class LineUpStatisticUiModel(
    val rowType: Int,
    val teamInfo: LineUpModel.Team,
    val teams: List<LineUpTeamUiModel>,
    val missingPlayersList: LineUpTeamUiModel,
)
