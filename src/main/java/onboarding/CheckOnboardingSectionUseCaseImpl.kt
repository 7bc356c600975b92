package onboarding

import org.galtalin.config.domain.model.settings.OnboardingSections
import prefs.PreferenceStore

/** Whether a section's onboarding tips are due: the tips flag is still on. */
class CheckOnboardingSectionUseCaseImpl(private val preferences: PreferenceStore) {
    operator fun invoke(section: OnboardingSections): Boolean =
        preferences.sharedPreferences().getBoolean("SHOW_ONBOARDING_TIPS", true)
}
