/*
 * Creates the tips fragment with the id under "section_id"; the key carries the id too, e.g.
 * "OnboardingScreen3".
 */
package org.galtalin.onboarding.impl.presentation.redesign

import androidx.core.os.bundleOf
import navigation.Screen

/** The tips of one onboarding section. */
class OnboardingScreen(private val sectionId: Int) : Screen {
    override val screenKey get() = "OnboardingScreen$sectionId"

    override fun createFragment() = OnboardingFragment().apply { arguments = bundleOf("section_id" to sectionId) }
}
