package lineupitems

import lineupdomain.LineUpModel
import org.galtalin.statistic.lineup.presentation.models.LineUpTeamUiModel

/** One team's line-up as the screen shows it: its sections and its missing players. */
data class LineUpStatisticUiModel(
    val rowType: Int,
    val teamInfo: LineUpModel.Team,
    val teams: List<LineUpTeamUiModel>,
    val missingPlayersList: LineUpTeamUiModel,
)
