package org.galtalin.games_section.feature.game_categories.impl.presentation.delegates.udf

import org.galtalin.games_section.impl.usecases.GamesEvents
import org.galtalin.games_section.impl.usecases.OneXGamesUseCases
import providers.CoroutineContextProvider

/** The categories screen's web games: a click opens the game's screen through the router. */
class OneXGameCategoriesDelegateImpl(
    private val useCases: OneXGamesUseCases,
    private val events: GamesEvents,
    val coroutineContextProvider: CoroutineContextProvider,
) {
    val gamesProvider: Any = useCases
    val gameSettings: (Long) -> Boolean = useCases::isEnabled

    fun sendEvent(event: Any) = events.send(event)
}
