/*
 * Shows the cyber-sport test sections with a switch per row. The view model gets a one-item list
 * (the cyber-sport id with its string and drawable) and the test-section preference store that
 * holds the flags. A switch is checked when its section id is in enabledSections, and it
 * recomposes when that set changes.
 */
package org.galtalin.onboarding_section.impl.presentation.cyber

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.material3.Switch
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import org.galtalin.client1.appComponent
import org.galtalin.config.domain.model.settings.OnboardingSections
import org.galtalin.onboarding_section.impl.presentation.OnboardingSectionUiModel
import org.galtalin.onboarding_section.impl.presentation.OnboardingSectionsList
import resources.R

class OnboardingCyberSectionsFragment : Fragment() {
    val viewModel: OnboardingCyberSectionsViewModel by viewModels {
        viewModelFactory {
            initializer {
                OnboardingCyberSectionsViewModel(
                    listOf(OnboardingSectionUiModel(OnboardingSections.CYBER_SPORT.id, getString(R.string.cyber_sport), R.drawable.ic_cyber_sport)),
                    requireContext().appComponent.appStartModule.testSectionRepository.dataSource.preferenceStore,
                )
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            setContent {
                val enabled by viewModel.enabledSections.collectAsState()
                // With onCheckedChange = null the switch has no handler of its own; its state
                // changes only through enabledSections.
                OnboardingSectionsList(viewModel.sections, viewModel::onSectionClick) { section ->
                    Switch(checked = section.id in enabled, onCheckedChange = null)
                }
            }
        }
}
