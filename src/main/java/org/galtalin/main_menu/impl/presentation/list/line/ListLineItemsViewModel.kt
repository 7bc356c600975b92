/*
 * Drives the list menu on top of BaseMenuViewModel: it starts the shared loading at creation and
 * forwards reselections of the menu tab to the base handler. Authenticator and game clicks run as
 * coroutines in viewModelScope, so they stop when the view model is cleared.
 */
package org.galtalin.main_menu.impl.presentation.list.line

import android.util.Log
import androidx.fragment.app.Fragment
import androidx.lifecycle.viewModelScope
import gamecollection.GameCollectionItemModel
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.launch
import menumodel.MenuItemModel
import org.galtalin.core.navigation.nav_bar.NavBarScreenTypes
import org.galtalin.main_menu.impl.presentation.common.BaseMenuViewModel
import org.galtalin.main_menu.impl.presentation.common.MenuDependencies

/** The list menu: every entry in one list. */
class ListLineItemsViewModel(dependencies: MenuDependencies) : BaseMenuViewModel(dependencies) {
    val tabReselectedEvents = TabReselectedEvents()
    val twoFactorUseCase = dependencies.authenticator
    val providers = dependencies.screens
    val messageProvider = dependencies.screens
    val oneXGameAnalytics = dependencies.analytics
    val fatmanLogger = dependencies.fatman
    val favoritesHolder = dependencies.recentGames

    init {
        load()
        viewModelScope.launch {
            // Only reselections of the menu tab pass the filter; those of other tabs are ignored.
            dependencies.reselections().filterIsInstance<NavBarScreenTypes.Menu>().collect { handleTabReselected(it) }
        }
    }

    /**
     * Both checks must hold; isAuthorized is not called when the authenticator is disabled.
     */
    fun authenticatorChecker(): Boolean = dependencies.authenticator.isEnabled() && dependencies.authenticator.isAuthorized()

    suspend fun authenticatorScenario(): Boolean = dependencies.authenticator.hasAuthenticator()

    override fun onAuthenticatorClick() {
        viewModelScope.launch {
            runCatching { onAuthenticatorClicked() }.onFailure {
                // Cancellation is rethrown so the coroutine still stops; any other failure is only
                // logged.
                if (it is CancellationException) throw it
                Log.e("ListLineItemsVM", "Authenticator click failed", it)
            }
        }
    }

    override fun onGameClick(fragment: Fragment, item: MenuItemModel) {
        // The item must carry a game id; a null id throws before the click reaches the base
        // handler.
        viewModelScope.launch { onOneXGameClicked(GameCollectionItemModel(item.gameId!!, item.title)) }
    }
}

object TabReselectedEvent

class TabReselectedEvents {
    /**
     * With one slot of extra buffer, emit returns at once while that slot is free; with no
     * subscribers the event is dropped.
     */
    val events = MutableSharedFlow<TabReselectedEvent>(extraBufferCapacity = 1)

    suspend fun publish(event: TabReselectedEvent) = events.emit(event)
}
