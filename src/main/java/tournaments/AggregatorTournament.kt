/*
 * Holds a casino tournament's id, title and prize pool, with the prize pool kept as a string.
 */
package tournaments

data class AggregatorTournament(val id: Long, val title: String, val prizePool: String)
