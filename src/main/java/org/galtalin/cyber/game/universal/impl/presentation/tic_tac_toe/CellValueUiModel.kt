package org.galtalin.cyber.game.universal.impl.presentation.tic_tac_toe

/** A board cell: its mark ("X", "O" or empty) and whether it lies on the winning line. */
data class CellValueUiModel(val mark: String, val winning: Boolean)
