package org.galtalin.analytics.domain.scope.games

/** The screen from which a game was opened, as analytics names it. */
sealed class OneXGamePrecedingScreenType(val value: String) {
    data object MenuOneXGames : OneXGamePrecedingScreenType("menu_one_x_games")

    data object MainStrip : OneXGamePrecedingScreenType("main_strip")

    data object Game : OneXGamePrecedingScreenType("game")
}
