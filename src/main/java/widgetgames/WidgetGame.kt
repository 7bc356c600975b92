/*
 * A widget's game: its id, title and whether it is live.
 */
package widgetgames

data class WidgetGame(val id: Long, val title: String, val live: Boolean)
