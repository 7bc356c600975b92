/*
 * Identifies a simulated game by game and sport ids, with its title.
 */
package simulation

data class SimulationUiModel(val gameId: Long, val sportId: Long, val title: String)
