/*
 * Turns a section click into a TestSectionFlagToggled action carrying that section's id, handed to
 * sendAction.
 */
package org.galtalin.onboarding_section.impl.presentation.cyber

import org.galtalin.onboarding_section.impl.presentation.OnboardingSectionUiModel

internal suspend fun OnboardingCyberSectionsViewModel.selectOnboardingSection(
    sectionModel: OnboardingSectionUiModel
) {
    sendAction(TestSectionFlagToggled(id = sectionModel.id))
}
