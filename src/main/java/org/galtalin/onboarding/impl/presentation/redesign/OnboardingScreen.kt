package org.galtalin.onboarding.impl.presentation.redesign

import navigation.Screen

/** The tips of one onboarding section. */
class OnboardingScreen(private val sectionId: Int) : Screen {
    override val screenKey get() = "OnboardingScreen$sectionId"

    override fun createFragment() = OnboardingFragment()
}
