/*
 * Runs the bonus games list. The view model keeps one State in a MutableStateFlow, loads the
 * promoted games on creation, follows the connection flow, and can open a game either from a card
 * click or from an action given at creation. reloadGames resets the loading fields before each
 * attempt, and onError or showEmptyState switch to an error view whose retry is reloadGames
 * itself. refreshGames rewrites the loaded cards from the work statuses kept in a
 * BonusGamesRepository. The small types after the view model supply its titles, navigation,
 * catalogue, analytics, recent games and statuses.
 */
package org.galtalin.bonus_games.impl.core.presentation.games_list.viewmodels

import android.os.Bundle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import fragmentresult.ResultListener
import fragmentresult.setFragmentResult
import gameactions.GameClickAction
import gamecard.GameImageState
import gameslist.BonusGameItem
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import navigation.Router
import org.galtalin.client1.features.main.AnalyticsAction
import org.galtalin.core.data.GamesRepositoryImpl
import org.galtalin.core.domain.CoroutineDispatchers
import org.galtalin.games_section.impl.usecases.CheckGamesMaintenanceUseCase
import org.galtalin.main_menu.impl.data.RecentGamesRepository
import org.galtalin.onexuser.domain.entity.onexgame.GpResult
import org.galtalin.onexuser.domain.entity.onexgame.WorkStatusEnum
import org.galtalin.onexuser.domain.entity.onexgame.configs.OneXGamesTypeCommon
import org.galtalin.ui_core.utils.launchSafe
import org.galtalin.ui_core.viewcomponents.lottie_empty_view.LottieConfig
import org.galtalin.ui_core.viewcomponents.lottie_empty_view.LottieConfigFactory
import org.galtalin.ui_core.viewcomponents.lottie_empty_view.LottieSet
import resources.R
import workstatus.StatusItem
import workstatus.WorkStatusHandler

/** The bonus games: the x-games on promotion as cards that open the game, with the section's tech works and the connection. */
class BonusGamesViewModel(
    private val games: GamesRepositoryImpl,
    val gamesSectionStateUseCase: CheckGamesMaintenanceUseCase,
    val lottieEmptyViewFactory: LottieConfigFactory,
    val gameTitleProvider: GameTitleProvider,
    val router: Router,
    val gameScreenNavigator: GameScreenNavigator,
    val gpResultsRepository: GpResultsRepository,
    val gamesAnalytics: BonusGamesAnalytics,
    val favoritesUseCase: GamesFavoritesUseCase,
    val workStatusHandler: WorkStatusHandler,
    val dispatcherProvider: CoroutineDispatchers,
    connection: Flow<Boolean>,
    action: GameClickAction?,
) : ViewModel() {
    /**
     * isLoading starts true, so observers see progress until the first load settles; onRetry stays
     * null while no error view is offered.
     */
    data class State(
        val isLoading: Boolean = true,
        val emptyState: LottieConfig? = null,
        val onRetry: (() -> Unit)? = null,
        val isEmptyVisible: Boolean = false,
        val games: List<BonusGameItem> = emptyList(),
        val isConnected: Boolean = true,
        val techWorks: Boolean = false,
    )

    /**
     * state gives observers the same values read-only, and update applies each change against the
     * latest value.
     */
    val stateHolder = MutableStateFlow(State())
    val state = stateHolder.asStateFlow()
    var gameResultJob: ResultListener? = null
    val analytics get() = gamesAnalytics
    /**
     * Built over its own new BonusGamesRepository, so its statuses stay empty until updateStatuses
     * is called on that instance.
     */
    val updateGamesStatusUseCase = UpdateGamesStatusUseCase(BonusGamesRepository())

    /**
     * viewModelScope is supervised, so the load, the connection collector and the bundle action
     * run as separate coroutines with their own onError handlers, and one failing does not cancel
     * the others.
     */
    init {
        reloadGames()
        viewModelScope.launchSafe(onError = ::onObserveConnectionStateError) { connection.collect { onConnectionStateChanged(it) } }
        action?.let { viewModelScope.launchSafe(onError = OnGameClickedFromBundleOnError(this)) { onGameClickedFromBundle(it) } }
    }

    suspend fun gamesSectionScenario() = games.gamesSection.refresh()

    /** The previews of the games on promotion (the games' actions that the section scenario loaded). */
    suspend fun bonusGamesUseCase(): List<GpResult> {
        // Duplicate ids collapse in the set and a null action list counts as empty. For example,
        // actions with ids 5, 5 and 9 ask previews for {5, 9}, and no actions return an empty list
        // without calling the repository.
        val ids = games.actionsDataSource.getActions().orEmpty().map { it.id }.toSet()
        return if (ids.isEmpty()) emptyList() else games.getGamesPreviewByGameIds(games.gamesSection.isAuthorized(), 0L, ids, "")
    }

    fun reloadGames() {
        // Clears the previous error view, retry callback and tech-works flag before loading, but
        // keeps isEmptyVisible and the games already shown.
        stateHolder.update { it.copy(isLoading = true, emptyState = null, onRetry = null, techWorks = false) }
        viewModelScope.launchSafe(onError = LoadBonusGamesOnError(this)) { loadBonusGames() }
    }

    /**
     * Stops loading and shows the error animation and text; retry is a reference to reloadGames,
     * so pressing it starts the whole load again.
     */
    fun showEmptyState() = stateHolder.update {
        it.copy(
            isLoading = false,
            isEmptyVisible = true,
            emptyState = lottieEmptyViewFactory.create(LottieSet.ERROR, R.string.bonus_games_error),
            onRetry = ::reloadGames,
        )
    }

    fun onError(throwable: Throwable) = showEmptyState()

    /** Applies the stored work statuses to the cards: a disabled game leaves the list. */
    fun refreshGames() {
        val statuses = updateGamesStatusUseCase.bonusGamesRepository.statuses.associate { it.gameId to it.workStatusEnum }
        stateHolder.update { state ->
            state.copy(
                games = state.games.mapNotNull { game ->
                    val image = game.card.image
                    // A card whose id has no stored status is returned unchanged, so with the
                    // initially empty repository every card stays as it is.
                    val newImage = when (statuses[game.card.id] ?: return@mapNotNull game) {
                        WorkStatusEnum.ENABLED -> GameImageState.Available(image.url, image.placeholder, null, image.tag, null)
                        WorkStatusEnum.UNDER_MAINTENANCE -> GameImageState.UnderMaintenance(image.url, image.placeholder, null, image.tag)
                        // mapNotNull drops disabled games. For example, statuses {1: ENABLED, 2:
                        // DISABLED} on cards 1, 2 and 3 leave cards 1 and 3, with card 3
                        // untouched.
                        WorkStatusEnum.DISABLED -> return@mapNotNull null
                    }
                    game.copy(card = game.card.copy(image = newImage))
                },
            )
        }
    }

    fun showTechWorksMessage() = stateHolder.update { it.copy(techWorks = true) }

    /** The opened game reports tech works: the message shows and the result goes on to [key]. */
    fun onTechWorksGameResultReceived(result: Bundle, key: String) {
        // The message shows for every result; a blank key only skips forwarding the bundle.
        showTechWorksMessage()
        if (key.isNotBlank()) router.setFragmentResult(key, result)
    }

    /**
     * The game name is taken from the loaded card whose id equals selectItemId, and falls back to
     * screenName when no card matches, for example before the list has loaded.
     */
    suspend fun openGameScreen(gameType: OneXGamesTypeCommon, selectItemId: Long, screenName: String, source: String, sendBackResultKey: String) =
        openGame(gameType, screenName, state.value.games.firstOrNull { it.card.id == selectItemId }?.gameName ?: screenName, sendBackResultKey, selectItemId)

    fun onGameClick(game: BonusGameItem) {
        // A card click uses the card's own name as both screen and game name and passes an empty
        // result key.
        viewModelScope.launchSafe(onError = OpenGameOnError(this)) { openGame(game.gameType, game.gameName, game.gameName, "", game.card.id) }
    }
}

suspend fun CheckGamesMaintenanceUseCase.isEnabled(): Boolean = invoke()

fun interface GameTitleProvider {
    fun getTitle(): String
}

fun interface GameScreenNavigator {
    fun openGame(id: Long, gameType: OneXGamesTypeCommon, gameName: String, fullScreenEnable: Boolean): Any
}

/** The x-games catalogue stored at start-up. */
fun interface GpResultsRepository {
    fun getGpResults(): List<GpResult>
}

class BonusGamesAnalytics(private val analytics: AnalyticsAction) {
    fun logGameOpened(gameId: Long, source: String) = analytics.logEvent("game_opened", source, gameId.toString())

    /**
     * track joins source and screen name with a colon, so source "menu" and screen "Bonus" log
     * "menu:Bonus" with the id as text.
     */
    fun track(productId: Long, screenName: String, source: String) = analytics.logEvent("game_screen", "$source:$screenName", productId.toString())
}

/** The x-games that the user opened, kept in the x-games' own store: an opened game goes first. */
class GamesFavoritesUseCase(private val favorites: RecentGamesRepository) {
    fun toggle(gameId: Long) {
        favorites.addGame(gameId)
    }
}

class BonusGamesRepository {
    @Volatile
    var statuses: List<StatusItem> = emptyList()
        private set

    fun updateStatuses(list: List<StatusItem>) {
        statuses = list
    }
}

class UpdateGamesStatusUseCase(val bonusGamesRepository: BonusGamesRepository)
