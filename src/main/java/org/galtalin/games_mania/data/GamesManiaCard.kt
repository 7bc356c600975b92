package org.galtalin.games_mania.data

/** The card's cells (their coefficients) and the cell the last play landed on (-1 on a new card). */
data class GamesManiaCard(val cells: List<Double>, val position: Int) {
    val showHelp: Boolean get() = position < 0
}
