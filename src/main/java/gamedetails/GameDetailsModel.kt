/*
 * Pairs the match ids with the sport game ids, both kept as strings.
 */
package gamedetails

data class GameDetailsModel(val matchIds: List<String>, val sportGameIds: List<String>)
