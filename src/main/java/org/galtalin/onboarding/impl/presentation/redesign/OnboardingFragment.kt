package org.galtalin.onboarding.impl.presentation.redesign

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import org.galtalin.client1.appComponent
import org.galtalin.onboarding.impl.domain.usecase.UpdateOnboardingTipsFlagUseCaseImpl
import prefs.PreferenceStore
import resources.R

/** The tips pager; leaving it after the last tip marks the tips as seen. */
class OnboardingFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            val tips = resources.getStringArray(R.array.onboarding_tips).toList()
            setContent {
                OnboardingPager(tips) {
                    UpdateOnboardingTipsFlagUseCaseImpl(PreferenceStore(context, "onboarding"))(false)
                    context.appComponent.router.exit()
                }
            }
        }
}
