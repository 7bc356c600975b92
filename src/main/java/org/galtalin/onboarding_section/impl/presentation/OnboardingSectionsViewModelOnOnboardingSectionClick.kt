/*
 * Forwards the clicked section's id to openSectionFlow, suspending until send accepts it.
 */
package org.galtalin.onboarding_section.impl.presentation

internal suspend fun OnboardingSectionsViewModel.openOnboardingSection(
    onboardingSectionsUiModel: OnboardingSectionUiModel
) {
    openSectionFlow.send(onboardingSectionsUiModel.id)
}
