/*
 * Shows one section's tips in Compose. The section_id argument picks a string array, and ids
 * matching no listed section fall back to the general onboarding_tips array. The pager's finish
 * callback writes false to SHOW_ONBOARDING_TIPS in the "onboarding" preferences, then leaves
 * through the app router.
 */
package org.galtalin.onboarding.impl.presentation.redesign

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import org.galtalin.client1.appComponent
import org.galtalin.config.domain.model.settings.OnboardingSections
import org.galtalin.onboarding.impl.domain.usecase.UpdateOnboardingTipsFlagUseCaseImpl
import prefs.PreferenceStore
import resources.R

/** The tips pager of one section; leaving it after the last tip marks the tips as seen. */
class OnboardingFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            // requireArguments throws when the fragment has no arguments; OnboardingScreen sets
            // them when it creates the fragment.
            val tipsRes = when (requireArguments().getInt("section_id")) {
                OnboardingSections.BET_CONSTRUCTOR.id -> R.array.onboarding_tips_bet_constructor
                OnboardingSections.COUPON.id -> R.array.onboarding_tips_coupon
                OnboardingSections.SETTINGS.id -> R.array.onboarding_tips_settings
                else -> R.array.onboarding_tips
            }
            // Each entry is one tip, which the pager splits at its first newline into a title and
            // a text.
            val tips = resources.getStringArray(tipsRes).toList()
            setContent {
                OnboardingPager(tips) {
                    UpdateOnboardingTipsFlagUseCaseImpl(PreferenceStore(context, "onboarding"))(false)
                    context.appComponent.router.exit()
                }
            }
        }
}
