/*
 * Posts a one-off ShowTips event only when the onboarding tips provider says the cyber sport
 * section should show tips.
 */
package org.galtalin.cyber.section.impl.main_discipline.presentation

import org.galtalin.config.domain.model.settings.OnboardingSections

internal suspend fun CyberMainDisciplineViewModel.showTipsIfNeeded() {
    if (configInteractor.getOnboardingTipsProvider().shouldShowTips(OnboardingSections.CYBER_SPORT)) {
        singleEvents.post(CyberMainDisciplineViewModel.Event.ShowTips)
    }
}
