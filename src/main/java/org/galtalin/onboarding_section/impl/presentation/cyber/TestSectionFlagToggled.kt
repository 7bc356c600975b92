package org.galtalin.onboarding_section.impl.presentation.cyber

/** Turns the test flag of the section with this id on or off. */
data class TestSectionFlagToggled(val id: Int)
