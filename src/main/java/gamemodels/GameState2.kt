/*
 * Holds one step of a cell game: stake, win, status, new balance, coefficients, the player's
 * cells, the dragon's cells and the cells in each row.
 */
package gamemodels

import org.galtalin.core.domain.StatusBetEnum
import org.galtalin.games_section.api.models.GameBonus

data class GameState2(
    val stateId: Long,
    val step: Int,
    val betSum: Double,
    val winSum: Double,
    val status: StatusBetEnum,
    val newBalance: Double,
    val coefficients: List<Double>,
    val playerCells: List<Int>,
    val dragonCells: List<Int>,
    val bonus: GameBonus,
    val cellsInRows: List<Int>,
) {
    /**
     * The game counts as finished as soon as any dragon cell is present, whatever the status says.
     */
    val isFinished: Boolean get() = dragonCells.isNotEmpty()
}
