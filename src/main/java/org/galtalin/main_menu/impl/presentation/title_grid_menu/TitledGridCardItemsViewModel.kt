/*
 * Drives the titled grid menu: every section becomes a list of cards, and the games section is
 * rebuilt from game data. After the base load fills the non-game cards, a coroutine fetches the
 * sport game ids and runs UpdateGamesSectionTask once. It then runs UpdateGamesWorkStatusTask for
 * the current games every 30 seconds. The fields games, sports and sectionsState are shared by
 * these tasks and the click handler, and a click opens a game only when the game is known and not
 * under maintenance.
 */
package org.galtalin.main_menu.impl.presentation.title_grid_menu

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import menumodel.MenuItemModel
import menumodel.MenuItemType
import org.galtalin.main_menu.api.domain.models.MenuSectionType
import org.galtalin.main_menu.impl.presentation.common.BaseMenuViewModel
import org.galtalin.main_menu.impl.presentation.common.MenuDependencies
import org.galtalin.main_menu.impl.presentation.common.mappers.GameUrls
import org.galtalin.main_menu.impl.presentation.common.mappers.IconsHelper
import org.galtalin.main_menu.impl.presentation.common.mappers.MenuCardItem
import org.galtalin.main_menu.impl.presentation.common.mappers.createGameCardItem
import org.galtalin.onexuser.domain.entity.onexgame.GpResult
import org.galtalin.onexuser.domain.entity.onexgame.WorkStatusEnum

/** The titled grid menu: every section under its title, its entries as cards; the games as game cards. */
class TitledGridCardItemsViewModel(dependencies: MenuDependencies) : BaseMenuViewModel(dependencies) {
    val sectionsState = MutableStateFlow<Map<MenuSectionType, List<MenuCardItem>>>(emptyMap())
    val languageProvider = LanguageProvider(dependencies.language)
    val iconsHelperProvider = IconsHelper()
    val recentGames = dependencies.recentGames
    val gameUrlProvider = GameUrlProvider { GameUrls(dependencies.xGamesApi.imageBaseUrl()) }
    private var games: List<GpResult> = emptyList()
    private var sports: List<Long> = emptyList()

    init {
        load { items ->
            sectionsState.value = MenuSectionType.entries.associateWith { section ->
                items.filter { it.section == section && it.type != MenuItemType.X_GAME }.map { MenuCardItem(it) }
            }
            // Game entries are left out of the cards built above; the GAMES cards come from
            // rebuildItems instead.
            viewModelScope.launch {
                // A failed fetch leaves sports empty, so no card is marked as a sport game.
                sports = runCatching { dependencies.xGamesApi.sportGameIds() }.getOrDefault(emptyList())
                with(UpdateGamesSectionTask(this@TitledGridCardItemsViewModel)) { execute() }
                while (isActive) {
                    delay(WORK_STATUS_PERIOD_MILLIS)
                    // The ids are taken fresh from games on each round; a failed refresh is
                    // skipped, and the loop goes on until the scope is cancelled.
                    runCatching { UpdateGamesWorkStatusTask(this@TitledGridCardItemsViewModel, games.map { it.id }).execute() }
                }
            }
        }
    }

    suspend fun loadGames(): List<GpResult> = dependencies.xGamesApi.games().also { games = it }

    /** The games of the x-games entries that the menu allows. */
    fun gamesSectionScenario(loaded: List<GpResult>): List<GpResult> {
        val allowed = items.value.mapNotNull { it.gameId }.toSet()
        // Example: entries with game ids 1 and 2, and loaded games 1, 2 (hidden) and 3, leave only
        // game 1.
        return loaded.filter { it.enable && !it.isHidden && it.id in allowed }
    }

    fun getSportsUseCase(): List<Long> = sports

    suspend fun updateGamesWorkStatusUseCase(gameIds: List<Long>) {
        val statuses = dependencies.xGamesApi.workStatus(gameIds)
        // Only games present in the answer change: with statuses {5 to UNDER_MAINTENANCE}, game 5
        // is marked, any other returned status clears the flag, and absent games keep theirs.
        games = games.map { game -> statuses[game.id]?.let { game.copy(underMaintenance = it == WorkStatusEnum.UNDER_MAINTENANCE) } ?: game }
    }

    fun rebuildItems() {
        val lang = languageProvider.getLanguage()
        val urls = gameUrlProvider.getGameUrls()
        sectionsState.update { state ->
            state + (MenuSectionType.GAMES to gamesSectionScenario(games).map {
                createGameCardItem(it, iconsHelperProvider, recentGames, lang, MenuSectionType.GAMES, true, sports, urls)
            })
        }
    }

    override fun onAuthenticatorClick() {
        router.navigateTo(dependencies.screens.authenticatorScreen())
    }

    override fun onGameClick(fragment: Fragment, item: MenuItemModel) {
        // A click on a game missing from games, or under maintenance, does nothing; otherwise the
        // game is recorded as recent before navigation.
        val game = games.firstOrNull { it.id == item.gameId } ?: return
        if (game.underMaintenance) return
        dependencies.recentGames.addGame(game.id)
        router.navigateTo(dependencies.screens.oneXGameScreen(game.id, "TitledGridCardItemsViewModel.GAMES_TECH_WORKS_REQUEST_KEY"))
    }

    /** The language that the cards are built in. */
    class LanguageProvider(private val language: () -> String) {
        fun getLanguage(): String = language()
    }

    fun interface GameUrlProvider {
        fun getGameUrls(): GameUrls
    }

    companion object {
        const val WORK_STATUS_PERIOD_MILLIS = 30_000L
    }
}
