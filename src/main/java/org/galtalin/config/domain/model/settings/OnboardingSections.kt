package org.galtalin.config.domain.model.settings

/** The screens that have onboarding tips. */
enum class OnboardingSections {
    MENU_TAB_AGGREGATOR,
}
