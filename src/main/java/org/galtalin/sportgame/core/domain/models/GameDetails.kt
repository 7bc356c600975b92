/*
 * The two teams, score and optional timer of one game.
 */
package org.galtalin.sportgame.core.domain.models

import gametimer.TimerModel
import team.TeamModel

data class GameDetails(val teamOne: TeamModel, val teamTwo: TeamModel, val score: String, val timer: TimerModel?)
