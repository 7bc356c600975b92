package uk7

import org.galtalin.main_menu.impl.presentation.common.OneXGameScreen
import r41.ErrorResult

/** The game's screen, or [ErrorResult] when [gameSettings] say that the game does not open. */
fun create(gameSettings: (Long) -> Boolean, id: Long, bonus: Any?, fullScreen: Boolean, source: Int): Any =
    if (gameSettings(id)) OneXGameScreen(id, "games_source_$source") else ErrorResult(id)
