/*
 * Holds a sport game's id, sport id and title.
 */
package uimodel

data class SportGameUiModel(val gameId: Long, val sportId: Long, val title: String)
