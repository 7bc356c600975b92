/*
 * One row of a sections list: id, title, and drawable icon.
 */
package org.galtalin.onboarding_section.impl.presentation

data class OnboardingSectionUiModel(val id: Int, val title: String, val iconRes: Int)
