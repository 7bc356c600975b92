/*
 * The section list is a state flow that starts empty. It is filled once per view model, at
 * creation, from the onboardingSections of the config returned by the use case. openSectionFlow is
 * a buffered channel that holds ids until the fragment receives them, and each id reaches only one
 * receiver.
 */
package org.galtalin.onboarding_section.impl.presentation

import android.content.res.Resources
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/** The list of sections that have tips; a click opens the section's tips. */
class OnboardingSectionsViewModel(
    val showTestBannerToggledUseCase: ShowTestBannerToggledUseCase,
    val appResources: Resources,
) : ViewModel() {
    val onBoardingSections = MutableStateFlow<List<OnboardingSectionUiModel>>(emptyList())
    val openSectionFlow = Channel<Int>(Channel.BUFFERED)

    init {
        viewModelScope.launch {
            updateOnBoardingSections(showTestBannerToggledUseCase.remoteConfigUseCase.getModel().onboardingSections)
        }
    }

    fun onSectionClick(section: OnboardingSectionUiModel) {
        viewModelScope.launch { openOnboardingSection(section) }
    }
}
