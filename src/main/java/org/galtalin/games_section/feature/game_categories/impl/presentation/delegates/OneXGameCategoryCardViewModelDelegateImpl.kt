/*
 * Lets a game category's cards open a game through the router. Most properties are aliases of the
 * shared use cases, events and router, and the delegate serves as its own screen factory. create
 * and openNativeGame both build a OneXGameScreen with this class's tech-works key.
 */
package org.galtalin.games_section.feature.game_categories.impl.presentation.delegates

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import java.util.function.Supplier
import navigation.Router
import org.galtalin.games_section.di.GamesDispatchers
import org.galtalin.games_section.di.TestBannerToggle
import org.galtalin.games_section.impl.usecases.GamesEvents
import org.galtalin.games_section.impl.usecases.OneXGamesUseCases
import org.galtalin.main_menu.impl.presentation.common.OneXGameScreen
import sd3.GameModel

/** A game category's cards: a click opens the game. */
class OneXGameCategoryCardViewModelDelegateImpl(
    private val viewModel: ViewModel,
    private val router: Router,
    useCases: OneXGamesUseCases,
    events: GamesEvents,
    val dispatchers: GamesDispatchers,
    val showTestBannerToggled: TestBannerToggle,
) {
    /**
     * Read on each access from the view model given at construction.
     */
    val scope get() = viewModel.viewModelScope
    val favoritesUseCase = useCases
    val gameInfoUseCase = useCases
    val gameSettingsUseCase = useCases
    val gamesProvider = useCases
    val errorHandlerUseCase = events
    val messageSender = events
    /**
     * Hands out the router on request rather than exposing it as a field.
     */
    val contextProviderHolder = Supplier { router }
    val gameScreenFactory = this

    fun viewModel() = viewModel

    fun create(gameId: Long, bonus: Any?, isMobile: Boolean) = OneXGameScreen(gameId, TECH_WORKS_KEY)

    fun openNativeGame(game: GameModel) = router.navigateTo(OneXGameScreen(game.id, TECH_WORKS_KEY))

    companion object {
        // The request key sent with every screen this delegate opens.
        const val TECH_WORKS_KEY = "OneXGameCategoryCard.TECH_WORKS"
    }
}
