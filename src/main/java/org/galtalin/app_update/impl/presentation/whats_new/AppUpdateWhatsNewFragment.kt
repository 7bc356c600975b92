/*
 * Shows the rules text of the "what's new" screen with a button below it. The view model is built
 * through a factory from the app component, with its rules id fixed to WHATS_NEW_RULES_ID. The
 * fragment collects the view model's stateFlow for as long as its view lives and rewrites the text
 * and the button on each state. AuthWhatsNewScreen lets navigation create the fragment.
 */
package org.galtalin.app_update.impl.presentation.whats_new

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import kotlinx.coroutines.launch
import navigation.Screen
import org.galtalin.client1.appComponent
import resources.R

class AppUpdateWhatsNewFragment : Fragment() {
    /**
     * The initializer runs only when the fragment's ViewModelStore has no instance yet, so the
     * view model outlives configuration changes; requireContext needs the fragment to be attached.
     */
    val viewModel: AppUpdateWhatsNewViewModel by viewModels {
        viewModelFactory {
            initializer {
                val component = requireContext().appComponent
                AppUpdateWhatsNewViewModel(
                    component.currentDomainScenario,
                    MainConfigUseCase(WHATS_NEW_RULES_ID),
                    component.whatsNewRulesInteractor,
                    ScreenBalanceInteractor(ResourceManager(component.application)),
                )
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        val text = TextView(context).apply { id = R.id.whats_new_text }
        val open = Button(context).apply {
            id = R.id.whats_new_open
            setText(R.string.whats_new_open)
            // Stays disabled until content with at least one rule arrives.
            isEnabled = false
            setOnClickListener { viewModel.onLinkClick() }
        }
        // Collecting in the view lifecycle's scope stops when the view is destroyed, so old views
        // are never written to; each onCreateView starts a new collection.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.stateFlow.collect { state ->
                open.isEnabled = state is ViewState.Content && state.item.isNotEmpty()
                // Loading and Error give empty text. Two rules give "T1\nX1\n\nT2\nX2", with a
                // blank line between rules.
                text.text = (state as? ViewState.Content)?.item?.joinToString("\n\n") { "${it.title}\n${it.text}" }.orEmpty()
            }
        }
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(text)
            addView(open)
        }
    }

    companion object {
        /**
         * The rules id handed to MainConfigUseCase and from there to the rules load.
         */
        const val WHATS_NEW_RULES_ID = "whats_new"
    }
}

object AppUpdateWhatsNewScreen : Screen {
    override fun createFragment() = AppUpdateWhatsNewFragment()
}
