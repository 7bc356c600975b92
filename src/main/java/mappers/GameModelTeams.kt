/*
 * Team names by their position on the card; a name is empty when the game lacks that team.
 */
package mappers

import models.GameModel

fun GameModel.firstTeamName(): String = teams.getOrElse(0) { "" }

fun GameModel.secondTeamName(): String = teams.getOrElse(1) { "" }
