package goldrush

/** The player's picture for a plain cell, a gold cell and a double-gold cell. */
data class PlayerImages(val regular: Any, val highlighted: Any, val doubleHighlighted: Any)

data class MoveResult(val isHighlighted: Boolean, val isDoubleHighlighted: Boolean)

/** A field cell's place on screen; [Cell.gold] is 0 for a plain cell, 1 for gold, 2 for double gold. */
data class PlayerCoordinate(val x: Float, val y: Float, val cell: Cell) {
    data class Cell(val index: Int, val gold: Int)
}
