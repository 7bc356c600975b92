package org.galtalin.onboarding.impl.domain.usecase

import prefs.PreferenceStore

/** Stores whether the tips are still to be shown. */
class UpdateOnboardingTipsFlagUseCaseImpl(private val preferences: PreferenceStore) {
    operator fun invoke(show: Boolean) {
        preferences.putBoolean("SHOW_ONBOARDING_TIPS", show)
    }
}
