/*
 * Lists onboarding sections in Compose and navigates when one is chosen. The view model gets the
 * app resources and a use case built from two lambdas. One lambda reads USE_TEST_BANNER from the
 * test-section preferences, the other returns the current remote config. The list follows the view
 * model's state flow. Each id arriving on openSectionFlow opens the cyber-sport screen for the
 * cyber-sport id, or the tips screen of any other id.
 */
package org.galtalin.onboarding_section.impl.presentation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import kotlinx.coroutines.launch
import org.galtalin.client1.appComponent
import org.galtalin.config.domain.model.settings.OnboardingSections
import org.galtalin.onboarding.impl.presentation.redesign.OnboardingScreen
import org.galtalin.onboarding_section.impl.presentation.cyber.OnboardingCyberSectionsScreen

/** The sections that have tips; cyber sport opens its test flags, the others their tips. */
class OnboardingSectionsFragment : Fragment() {
    val viewModel: OnboardingSectionsViewModel by viewModels {
        viewModelFactory {
            initializer {
                val component = requireContext().appComponent
                val testPreferences = component.appStartModule.testSectionRepository.dataSource.preferenceStore
                // The lambdas run on each call, so the flag (false when unset) and the config
                // value are read fresh, not captured here.
                OnboardingSectionsViewModel(
                    ShowTestBannerToggledUseCase(
                        { testPreferences.sharedPreferences().getBoolean("USE_TEST_BANNER", false) },
                        { component.appStartModule.remoteConfigRepository.config.value },
                    ),
                    resources,
                )
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            setContent {
                val sections by viewModel.onBoardingSections.collectAsState()
                OnboardingSectionsList(sections, viewModel::onSectionClick)
            }
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val router = requireContext().appComponent.router
        viewLifecycleOwner.lifecycleScope.launch {
            // Iterating the channel takes each id once and suspends while it is empty. The loop
            // ends when the view scope is cancelled, and ids sent meanwhile wait in the buffer for
            // the next view.
            for (id in viewModel.openSectionFlow) {
                router.navigateTo(if (id == OnboardingSections.CYBER_SPORT.id) OnboardingCyberSectionsScreen else OnboardingScreen(id))
            }
        }
    }
}
