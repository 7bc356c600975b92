/*
 * Opens games from the games slider through the router and reports failures as events. Most
 * properties are aliases of one use-case object and one events object. Native and web games both
 * open a OneXGameScreen keyed by this class's tech-works key. showTechWorks opens a placeholder
 * tab with the technical works text.
 */
package org.galtalin.games_section.feature.games_slider.impl.presentation.delegates

import actionconfig.ActionStore
import androidx.lifecycle.ViewModel
import java.util.function.Supplier
import navigation.Router
import org.galtalin.client1.features.main.TabPlaceholderScreen
import org.galtalin.games_section.di.GamesDispatchers
import org.galtalin.games_section.impl.usecases.GamesEvents
import org.galtalin.games_section.impl.usecases.OneXGamesUseCases
import org.galtalin.main_menu.impl.data.MenuFatmanLogger
import org.galtalin.main_menu.impl.data.MenuGamesAnalytics
import org.galtalin.main_menu.impl.presentation.common.OneXGameScreen
import org.galtalin.onexuser.domain.entity.onexgame.GpResult
import resources.R

/** The games slider's cards: a click opens the game, or the technical works screen. */
class OneXGameCardViewModelDelegateImpl(
    val viewModel: ViewModel,
    private val router: Router,
    useCases: OneXGamesUseCases,
    private val events: GamesEvents,
    val dispatchers: GamesDispatchers,
    val gameCardAnalytics: MenuGamesAnalytics,
    val fatmanAnalytics: MenuFatmanLogger,
) {
    val favoritesUseCaseHolder = useCases
    val gamesListProvider = useCases
    val gameInfoUseCase = useCases
    val gameSettingsUseCaseHolder = useCases
    val restrictionChecker = useCases
    val gamesProvider = useCases
    val errorHandlerUseCase = events
    val eventSender = events
    /**
     * Builds a new ActionStore each time it is asked.
     */
    val storeProvider = Supplier { ActionStore() }

    /**
     * Each of these three error handlers passes the throwable to GamesEvents.handle. That call
     * overwrites the single last event, so the screen sees only the newest error.
     */
    fun addLastActionError(throwable: Throwable) = events.handle(throwable)

    fun openGameFailure(throwable: Throwable) = events.handle(throwable)

    fun onWebGameClickedError(throwable: Throwable) = events.handle(throwable)

    fun openNativeGame(game: GpResult) = router.navigateTo(OneXGameScreen(game.id, TECH_WORKS_KEY))

    fun openWebGame(gameId: Long, isWebGame: Boolean) = router.navigateTo(OneXGameScreen(gameId, TECH_WORKS_KEY))

    /**
     * The placeholder tab shows a fixed technical-works text resource.
     */
    fun showTechWorks(screenName: String, screenType: String, requestKey: String) =
        router.navigateTo(TabPlaceholderScreen(R.string.games_tech_works))

    companion object {
        const val TECH_WORKS_KEY = "OneXGameCard.TECH_WORKS"
    }
}
