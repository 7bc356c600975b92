/*
 * Names the game to launch, its sport and whether it is live.
 */
package gamedomain

data class LaunchGameParams(val gameId: Long, val sportId: Long, val live: Boolean)
