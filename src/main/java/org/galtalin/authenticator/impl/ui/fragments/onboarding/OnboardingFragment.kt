/*
 * Renders the authenticator onboarding items from the view model's uiState as a column, rebuilding
 * it on each state. Text items become labels with the item's size and single-line setting. Image
 * items become ImageViews that load no picture and carry the item's path as their description. A
 * continue label below the list calls onContinueClick, and AuthenticatorOnboardingScreen gives the
 * screen a fixed key.
 */
package org.galtalin.authenticator.impl.ui.fragments.onboarding

import android.os.Bundle
import android.view.*
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import items.*
import navigation.Screen
import org.galtalin.client1.appComponent
import org.galtalin.ui_core.utils.*
import resources.R

/** The authenticator's instructions; an image shows its path as its description. */
class OnboardingFragment : Fragment() {
    val viewModel: OnboardingViewModel by viewModels {
        viewModelFactory { initializer { requireContext().appComponent.authenticatorOnboardingViewModel() } }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val list = column()
        // Clears and rebuilds the list for each state, so items from the previous state never
        // remain.
        collectView(viewModel.uiState) { state ->
            list.removeAllViews()
            state.items.forEach { item ->
                list.addView(
                    when (item) {
                        is TextItem -> label(item.text).apply {
                            // Setting textSize this way takes scaled pixels (sp).
                            textSize = item.textStyle.sizeSp
                            isSingleLine = item.singleLine
                        }
                        is ImageItem -> ImageView(requireContext()).apply { contentDescription = item.path }
                    },
                )
            }
        }
        // The continue label sits outside the rebuilt list, so it stays in place when the state
        // changes.
        return column(list, label(getString(R.string.authenticator_continue)) { viewModel.onContinueClick() })
    }
}

object AuthenticatorOnboardingScreen : Screen {
    /**
     * A fixed key for this screen.
     */
    override val screenKey: String get() = "authenticator_onboarding"

    override fun createFragment() = OnboardingFragment()
}
