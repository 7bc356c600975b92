/*
 * Adds link opening to the shared rules view model. onLinkClick reads the current content state
 * and joins the current full domain to the first item's link. It turns that into a browser URL and
 * publishes it through openLinkEvent for an observer to act on.
 */
package org.galtalin.app_update.impl.presentation.whats_new

import androidx.lifecycle.viewModelScope
import currentdomain.GetCurrentDomainScenario
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import links.openBrowserForResult

class AppUpdateWhatsNewViewModel(
    private val getCurrentDomainScenario: GetCurrentDomainScenario,
    baseRegBannerScenario: MainConfigUseCase,
    rulesInteractor: RulesInteractor,
    screenBalanceInteractor: ScreenBalanceInteractor
) : BaseRulesViewModel(baseRegBannerScenario, rulesInteractor, screenBalanceInteractor) {

    val openLinkEvent = MutableStateFlow<OpenLinkEvent?>(null)

    fun onLinkClick() {
        // Assumes the state is ViewState.Content with a non-empty item list, since otherwise the
        // cast or first() throws inside the coroutine.
        viewModelScope.launch {
            // The deeplink of the first rule is preferred, its plain link is the fallback
            val link = (stateFlow.value as ViewState.Content).item.first().href.deeplink.ifEmpty {
                (stateFlow.value as ViewState.Content).item.first().href.link
            }
            val domain = getCurrentDomainScenario.getFullDomain(false)
            // The link is appended directly to the domain string, so any separator between them
            // must come from one of the two values.
            val url = (domain + link).openBrowserForResult(resourceManager.getContext())
            openLinkEvent.value = OpenLinkEvent(url)
        }
    }

}
