/*
 * Drives the tabbed grid menu. Until the base load delivers the items, screenState holds
 * GridLoading. After that it holds GridContent with every section and the selected tab, restored
 * from the saved state or else taken from the stored selection. Menu-tab reselections go to
 * observeTabReselected, and one-off UI actions travel through UiActions.
 */
package org.galtalin.main_menu.impl.presentation.tabbed_grid_menu

import android.util.Log
import androidx.fragment.app.Fragment
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import gamecollection.GameCollectionItemModel
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import menumodel.MenuItemModel
import org.galtalin.core.navigation.nav_bar.NavBarScreenTypes
import org.galtalin.main_menu.api.domain.models.MenuSectionType
import org.galtalin.main_menu.impl.presentation.common.BaseMenuViewModel
import org.galtalin.main_menu.impl.presentation.common.MenuDependencies
import org.galtalin.main_menu.impl.presentation.common.MenuSavedState

/** The tabbed grid menu: a tab a section, each showing its entries as cards. */
class TabbedGridCardItemsViewModel(dependencies: MenuDependencies, savedStateHandle: SavedStateHandle) : BaseMenuViewModel(dependencies) {
    val uiActions = UiActions()
    val authorizationChecker = dependencies.authenticator
    val getProfileUseCase = dependencies.authenticator
    val authenticatorScenario = dependencies.authenticator
    val screensProvider = dependencies.screens
    val gameScreenFactory = dependencies.screens
    val screenState = MutableStateFlow<GridState>(GridLoading)
    val savedState = MenuSavedState(savedStateHandle)
    val saveSelectedSectionUseCase = dependencies.saveSelectedSectionUseCase
    val oneXGamesAnalytics = dependencies.analytics
    val fatmanGamesLogger = dependencies.fatman
    val addRecentGameUseCase = dependencies.recentGames

    init {
        load { items ->
            val sections = MenuSectionType.entries
            // The saved state wins over the stored section, so a restored screen keeps the tab it
            // had.
            val selected = savedState.get<MenuSectionType>(SELECTED_TAB_KEY) ?: saveSelectedSectionUseCase.repository.dataSource.selectedSection
            // The position is the section's index in MenuSectionType.entries, which is also the
            // order of the tabs.
            screenState.value = GridContent(GridMenuContent(sections, items), sections.indexOf(selected))
        }
        viewModelScope.launch {
            dependencies.reselections().filterIsInstance<NavBarScreenTypes.Menu>().collect { observeTabReselected(it) }
        }
    }

    /**
     * Unlike the load, this falls back to TOP, not to the stored section, when nothing is saved.
     */
    fun currentSectionType(): MenuSectionType = savedState.get(SELECTED_TAB_KEY) ?: MenuSectionType.TOP

    fun onTabClicked(position: Int) = onSelectedTabPosition(position)

    override fun onAuthenticatorClick() {
        viewModelScope.launch {
            runCatching { onAuthenticatorClicked() }.onFailure {
                // Cancellation is rethrown so the coroutine still ends; any other failure is only
                // logged.
                if (it is CancellationException) throw it
                Log.e("TabbedGridCardItemsVM", "Authenticator click failed", it)
            }
        }
    }

    override fun onGameClick(fragment: Fragment, item: MenuItemModel) {
        // Requires a game id on the item, and a null one throws; the fragment is handed on to
        // onXGameClicked.
        viewModelScope.launch { onXGameClicked(fragment, GameCollectionItemModel(item.gameId!!, item.title)) }
    }

    class UiActions {
        /**
         * The buffered channel keeps actions posted while nobody collects, and each action reaches
         * only one collector; post suspends once the buffer is full.
         */
        private val channel = Channel<Any>(Channel.BUFFERED)
        val actions = channel.receiveAsFlow()

        suspend fun post(action: Any) = channel.send(action)
    }

    companion object {
        const val SELECTED_TAB_KEY = "SELECTED_TAB_KEY"
    }
}

sealed interface GridState

class GridMenuContent(val sectionTypes: List<MenuSectionType>, val items: List<MenuItemModel>)

/** The loaded grid menu and its selected tab. */
data class GridContent(val menuContent: GridMenuContent, val position: Int) : GridState

/** The grid menu while it loads. */
data object GridLoading : GridState

/** Scrolls the grid back to its start. */
object TabReselectedAction
