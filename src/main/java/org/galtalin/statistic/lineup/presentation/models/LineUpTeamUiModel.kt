/*
 * A titled section of lineup players with a goalkeeper visibility flag.
 */
package org.galtalin.statistic.lineup.presentation.models

data class LineUpTeamUiModel(val title: String, val players: List<LineUpPlayerUiModel>, val isGoalKeepersVisible: Boolean)
