/*
 * Navigation screen that creates the cyber-sport test sections fragment.
 */
package org.galtalin.onboarding_section.impl.presentation.cyber

import navigation.Screen

object OnboardingCyberSectionsScreen : Screen {
    override fun createFragment() = OnboardingCyberSectionsFragment()
}
