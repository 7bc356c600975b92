/*
 * The games for each of the spinner's left, center and right columns.
 */
package spinner

import games.GameItem

data class SpinnerColumnGames(val left: List<GameItem>, val center: List<GameItem>, val right: List<GameItem>)
