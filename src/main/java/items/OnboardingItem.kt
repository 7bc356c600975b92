package items

import org.galtalin.authenticator.impl.ui.fragments.onboarding.models.TextStyles

/** A row of an instruction screen, with its start and end spacing in dp. */
sealed interface OnboardingItem

data class TextItem(val text: String, val start: Int, val end: Int, val textStyle: TextStyles, val singleLine: Boolean) : OnboardingItem

data class ImageItem(val path: String, val start: Int, val end: Int) : OnboardingItem
