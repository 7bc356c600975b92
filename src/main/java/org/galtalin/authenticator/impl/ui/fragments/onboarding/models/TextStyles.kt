package org.galtalin.authenticator.impl.ui.fragments.onboarding.models

/** The onboarding texts' styles, with their text size in sp. */
enum class TextStyles(val sizeSp: Float) {
    TITLE_MEDIUM_L(22f),
    TITLE_MEDIUM_S(18f),
    HEADLINE_REGULAR_SECONDARY(14f),
}
