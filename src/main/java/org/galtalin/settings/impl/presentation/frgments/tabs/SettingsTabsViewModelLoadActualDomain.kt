/*
 * Fetches the current domain with refresh requested, formats it together with
 * domainSettings.current(), and sends the result as a DomainChanged action.
 */
package org.galtalin.settings.impl.presentation.frgments.tabs

import domains.DomainUtils
import settingsui.DomainChanged

internal suspend fun SettingsTabsViewModel.runLoadActualDomain() {
    val currentDomain = currentDomainScenario(refresh = true)
    sendAction(
        DomainChanged(DomainUtils.format(currentDomain, domainSettings.current()))
    )
}
