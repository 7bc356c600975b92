package r41

import navigation.Screen

/** A game screen that shows as a dialog. */
interface DialogScreen : Screen

/** The screen factory's answer for a game that its settings do not open. */
data class ErrorResult(val gameId: Long)
