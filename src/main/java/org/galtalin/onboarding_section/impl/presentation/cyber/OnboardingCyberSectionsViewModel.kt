/*
 * Tracks which of the given sections have their test flag on. The set starts from the stored
 * booleans. sendAction flips one flag, writing the store first and then the set, so the two stay
 * in step.
 */
package org.galtalin.onboarding_section.impl.presentation.cyber

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import org.galtalin.onboarding_section.impl.presentation.OnboardingSectionUiModel
import prefs.PreferenceStore

/** The cyber-sport sections with the test flag of each, which a click toggles. */
class OnboardingCyberSectionsViewModel(
    val sections: List<OnboardingSectionUiModel>,
    private val testPreferences: PreferenceStore,
) : ViewModel() {
    private val flags = MutableStateFlow(sections.filter { isFlagOn(it.id) }.map { it.id }.toSet())

    val enabledSections: StateFlow<Set<Int>> get() = flags

    fun onSectionClick(section: OnboardingSectionUiModel) {
        viewModelScope.launch { selectOnboardingSection(section) }
    }

    fun sendAction(action: TestSectionFlagToggled) {
        // Negates the stored value, not the set, e.g. stored false gives true, which is then
        // written and added.
        val enabled = !isFlagOn(action.id)
        testPreferences.putBoolean(key(action.id), enabled)
        flags.value = if (enabled) flags.value + action.id else flags.value - action.id
    }

    private fun isFlagOn(id: Int) = testPreferences.sharedPreferences().getBoolean(key(id), false)

    /**
     * One key per id, e.g. id 7 gives "TEST_SECTION_FLAG_7"; an unset key reads false.
     */
    private fun key(id: Int) = "TEST_SECTION_FLAG_$id"
}
