/*
 * Wraps a GameState2 cell move into the events a screen reacts to, plus a start event.
 * CellMoveEvent itself is not a CellEvent and only travels inside one.
 */
package gamestate

import gamemodels.GameState2

sealed interface CellEvent

data object Start : CellEvent

data class CellMoveEvent(val cellId: Int, val state: GameState2, val currency: String = "") {
    /**
     * Takes the cell from the player's last cell, or -1 when there are none yet; playerCells [3,
     * 7] gives 7.
     */
    constructor(currency: String, state: GameState2) : this(state.playerCells.lastOrNull() ?: -1, state, currency)
}

data class GameStateEvent(val cellMoveEvent: CellMoveEvent) : CellEvent

data class CellInMoveEvent(val cellMoveEvent: CellMoveEvent) : CellEvent

data class RestoreCellInMoveEvent(val cellMoveEvent: CellMoveEvent) : CellEvent
