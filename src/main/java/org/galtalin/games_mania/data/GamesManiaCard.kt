package org.galtalin.games_mania.data

/** The cells' coefficients and the cell last played (-1 on a new card). */
data class GamesManiaCard(val cells: List<Double>, val position: Int) {
    val showHelp: Boolean get() = position < 0
}
