/*
 * Wraps a game card's id in a data class compared by that value.
 */
package gamecard

data class GameCardModel(val id: Long)
