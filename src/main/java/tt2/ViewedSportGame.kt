/*
 * Pairs a sport game with a Long timestamp.
 */
package tt2

import dp0.SportGame

data class ViewedSportGame(val timestamp: Long, val game: SportGame)
