/*
 * Event that carries the id of the level chosen to open.
 */
package levelsui

import levelaction.LevelActionEvent

data class OpenLevelEvent(val levelId: Long) : LevelActionEvent
