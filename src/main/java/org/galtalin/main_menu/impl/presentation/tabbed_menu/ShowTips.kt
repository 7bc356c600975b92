/*
 * Sends the tips event when the aggregator tab's onboarding setting allows it, and sets tipsShown
 * so that tab selection stops scheduling the aggregator job. setTipsShowed(false) runs in either
 * case.
 */
package org.galtalin.main_menu.impl.presentation.tabbed_menu

import org.galtalin.config.domain.model.settings.OnboardingSections

internal suspend fun TabbedLineItemsViewModel.showTips() {
    if (targetPageSettings.isBackgroundImageVisible(OnboardingSections.MENU_TAB_AGGREGATOR)) {
        tipsShown = true
        tipsChannel.trySend(MenuTipsEvent)
    }
    onboardingUseCase.setTipsShowed(false)
}
