/*
 * Navigation screen that creates the fragment listing the onboarding sections.
 */
package org.galtalin.onboarding_section.impl.presentation

import navigation.Screen

object OnboardingSectionsScreen : Screen {
    override fun createFragment() = OnboardingSectionsFragment()
}
