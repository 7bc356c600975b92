/*
 * Self-exclusion screen for the EE limits: it lists the given limits, lets the user select one and
 * confirm. The selection lives in the DomainStateToggled state; confirming launches changeLimit,
 * and the fragment exits when ShowTestBannerToggled arrives as a side effect.
 */
package org.galtalin.limits_ee.impl.presentation.self_exclude

import android.os.Bundle
import android.view.*
import androidx.fragment.app.Fragment
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import org.galtalin.client1.appComponent
import org.galtalin.client1.di.viewModelOf
import org.galtalin.core.viewmodel.udf.*
import org.galtalin.limits_ee.impl.data.repositories.LimitsEeRepositoryImpl
import org.galtalin.ui_core.utils.*
import pi3.*

class LimitSelfExcludeEeViewModel(val changeLimitUseCase: ChangeLimitUseCase, limits: List<SelfExcludeLimit>) :
    UdfViewModel(stateHolder = UdfStateHolder(DomainStateToggled(limits))) {
    class ChangeLimitUseCase(val repository: LimitsEeRepositoryImpl)

    override fun currentState() = stateHolder.b.value as DomainStateToggled

    // Every event is posted unchanged as a side effect.
    fun sendEvent(event: Any) = postSideEffect(event)

    // Selecting replaces the previous choice, so only one limit is selected at a time.
    fun onLimitClicked(limit: SelfExcludeLimit) = setState(currentState().copy(selectedLimit = limit))

    fun onConfirmClicked() = viewModelScope.launch { changeLimit() }
}

class LimitSelfExcludeEeFragment : Fragment() {
    val viewModel by viewModelOf { selfExcludeEeViewModel() }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val content = column()
        collectView(viewModel.stateHolder.b) {
            val state = it as DomainStateToggled
            // The list is rebuilt from scratch on each state, so the check mark follows
            // selectedLimit.
            content.removeAllViews()
            state.limits.forEach { limit -> content.addView(label(limit.title + if (limit == state.selectedLimit) " ✓" else "") { viewModel.onLimitClicked(limit) }) }
            // The loading line appears only while showLoading is true.
            if (state.showLoading) content.addView(label("Loading"))
        }
        collectView(viewModel.sideEffects()) { if (it == ShowTestBannerToggled) requireContext().appComponent.router.exit() }
        return column(content, label("Exclude me") { viewModel.onConfirmClicked() })
    }
}
