package levelaction

sealed interface LevelAction {
    data object ActionClick : LevelAction
}

/** A one-off effect of the levels screen. */
interface LevelActionEvent
