/*
 * Drives the tabbed line menu. The base load fills stateFlow with TabbedContent, whose selected
 * tab comes from the saved state or else from the stored section. If that tab is the aggregator
 * and tips were not yet shown, a coroutine sends the tips event through tipsChannel, which the
 * screen reads as tipsFlow. Failures of the authenticator click land in the error flow, and
 * failures of game clicks go to XGameErrorHandler.
 */
package org.galtalin.main_menu.impl.presentation.tabbed_menu

import androidx.fragment.app.Fragment
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import eh7.GameCollectionItemModel
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import menumodel.MenuItemModel
import org.galtalin.main_menu.api.domain.models.MenuSectionType
import org.galtalin.main_menu.impl.presentation.common.BaseMenuViewModel
import org.galtalin.main_menu.impl.presentation.common.MenuDependencies
import org.galtalin.main_menu.impl.presentation.common.MenuSavedState
import org.galtalin.onexuser.domain.entity.onexgame.GpResult

/** The tabbed menu: a tab a section, each listing its entries. */
class TabbedLineItemsViewModel(dependencies: MenuDependencies, savedStateHandle: SavedStateHandle) : BaseMenuViewModel(dependencies) {
    val authenticatorFeature = dependencies.authenticator
    val twoFactorUseCase = dependencies.authenticator
    val authenticatorScenario = dependencies.authenticator
    val appScreensProvider = dependencies.screens
    val requestManager = dependencies.screens
    val stateFlow = MutableStateFlow<TabbedLineState>(TabbedLineState.Loading)
    val savedState = MenuSavedState(savedStateHandle)
    val sectionUseCase = dependencies.saveSelectedSectionUseCase
    val analytics = dependencies.analytics
    val fatmanLogger = dependencies.fatman
    val favoritesUseCaseHolder = dependencies.recentGames
    val targetPageSettings = dependencies.onboarding
    val onboardingUseCase = dependencies.onboarding
    /**
     * Buffered, so a tips event sent before the screen collects stays queued; through
     * receiveAsFlow each event is delivered once.
     */
    internal val tipsChannel = Channel<MenuTipsEvent>(Channel.BUFFERED)
    val tipsFlow = tipsChannel.receiveAsFlow()
    val error = MutableStateFlow<Throwable?>(null)
    var tipsShown = false
    var aggregatorJob: Job? = null

    init {
        load { items ->
            val sections = MenuSectionType.entries
            val selected = savedState.get<MenuSectionType>(SELECTED_TAB_KEY) ?: sectionUseCase.repository.dataSource.section
            stateFlow.value = TabbedContent(TabbedMenuContent(sections, items), sections.indexOf(selected), isLoading = false)
            // Tips are scheduled with no delay, as soon as the content is published.
            if (selected == MenuSectionType.AGGREGATOR && !tipsShown) scheduleAggregatorJob(0L)
        }
    }

    /**
     * Falls back to TOP when nothing is saved, not to the stored section used at load.
     */
    fun currentSection(): MenuSectionType = savedState.get(SELECTED_TAB_KEY) ?: MenuSectionType.TOP

    /**
     * The newest job replaces the reference in aggregatorJob; the tips are shown after delayMillis
     * in viewModelScope.
     */
    fun scheduleAggregatorJob(delayMillis: Long) {
        aggregatorJob = viewModelScope.launch {
            delay(delayMillis)
            showTips()
        }
    }

    suspend fun getXGamesUseCase(): List<GpResult> = dependencies.xGamesApi.games()

    fun handleError(throwable: Throwable) {
        error.value = throwable
    }

    fun onTabClicked(position: Int) {
        viewModelScope.launch { onSelectedTabPosition(position) }
    }

    override fun onAuthenticatorClick() {
        // The handler receives uncaught failures and stores them in error; cancellation does not
        // reach it.
        viewModelScope.launch(CoroutineExceptionHandler { _, throwable -> handleError(throwable) }) { onAuthenticatorClicked() }
    }

    override fun onGameClick(fragment: Fragment, item: MenuItemModel) {
        // Game clicks are handled the same way, but through a new XGameErrorHandler wrapping this
        // view model; a missing game id throws inside the coroutine and so also reaches this
        // handler.
        viewModelScope.launch(CoroutineExceptionHandler { _, throwable -> XGameErrorHandler(this)(throwable) }) {
            onXGameClicked(fragment, GameCollectionItemModel(item.gameId!!, item.title))
        }
    }

    companion object {
        const val SELECTED_TAB_KEY = "SELECTED_TAB_KEY"
    }
}

sealed interface TabbedLineState {
    data object Loading : TabbedLineState
}

class TabbedMenuContent(val sections: List<MenuSectionType>, val items: List<MenuItemModel>)

/** The loaded tabbed menu: its content, the selected tab and whether it is still loading. */
data class TabbedContent(val state: TabbedMenuContent, val selectedPosition: Int, val isLoading: Boolean) : TabbedLineState

/** The event that shows the menu's onboarding tips. */
object MenuTipsEvent
