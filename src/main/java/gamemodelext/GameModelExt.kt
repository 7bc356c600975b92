/*
 * Exposes a GameModel's two team names as extension functions.
 */
package gamemodelext

import gamemodels.GameModel

fun GameModel.teamOneName() = teamOne

fun GameModel.teamTwoName() = teamTwo
