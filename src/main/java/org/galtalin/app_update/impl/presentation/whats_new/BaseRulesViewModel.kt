/*
 * Loads a list of rules once, when the view model is created, and publishes it as a ViewState:
 * Loading at first, then Content or Error. MainConfigUseCase supplies the id and RulesInteractor
 * runs the loader lambda with it. Any throwable from either call becomes Error. Rule, Href and
 * OpenLinkEvent are the data carried along, and ScreenBalanceInteractor and ResourceManager hand
 * an Android Context to the view model.
 */
package org.galtalin.app_update.impl.presentation.whats_new

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/** Loads the rules that [mainConfigUseCase] names and shows them as [ViewState]. */
open class BaseRulesViewModel(
    private val mainConfigUseCase: MainConfigUseCase,
    private val rulesInteractor: RulesInteractor,
    private val screenBalanceInteractor: ScreenBalanceInteractor,
) : ViewModel() {
    /**
     * Only the init coroutine writes this, so the state moves once from Loading to a final value
     * and is never retried.
     */
    private val mutableStateFlow = MutableStateFlow<ViewState>(ViewState.Loading)
    /**
     * A read-only view, so screens can observe the state but not change it.
     */
    val stateFlow: StateFlow<ViewState> = mutableStateFlow
    val resourceManager: ResourceManager get() = screenBalanceInteractor.resourceManager

    init {
        viewModelScope.launch {
            // An empty list still becomes Content, with no items.
            mutableStateFlow.value = runCatching { ViewState.Content(rulesInteractor.getRules(mainConfigUseCase.rulesId())) }
                .getOrElse { ViewState.Error }
        }
    }
}

sealed interface ViewState {
    data object Loading : ViewState

    data object Error : ViewState

    /**
     * The list may be empty.
     */
    data class Content(val item: List<Rule>) : ViewState
}

data class Rule(val title: String, val text: String, val href: Href)

data class Href(val link: String, val deeplink: String)

data class OpenLinkEvent(val url: String)

/** Names the rules document of the screen. */
class MainConfigUseCase(private val rulesId: String) {
    fun rulesId(): String = rulesId
}

/** Fetches a rules document in the user's language. */
class RulesInteractor(private val load: suspend (String) -> List<Rule>) {
    suspend fun getRules(id: String): List<Rule> = load(id)
}

/** The screen's access to the app's resources. */
class ScreenBalanceInteractor(val resourceManager: ResourceManager)

class ResourceManager(private val context: Context) {
    fun getContext(): Context = context
}
