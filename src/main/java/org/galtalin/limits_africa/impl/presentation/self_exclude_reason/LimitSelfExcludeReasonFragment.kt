/*
 * Builds the self-exclusion reason screen in code: the reasons to pick from, a status line, and
 * two buttons that request exclusion for six months or one year. The list is redrawn on every
 * state, and the screen is left when the view model posts Close.
 */
package org.galtalin.limits_africa.impl.presentation.self_exclude_reason

import android.os.Bundle
import android.view.*
import androidx.fragment.app.Fragment
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import org.galtalin.client1.appComponent
import org.galtalin.client1.di.viewModelOf
import org.galtalin.ui_core.utils.*
import selfexcludereason.*

class LimitSelfExcludeReasonFragment : Fragment() {
    val viewModel by viewModelOf { selfExcludeReasonViewModel() }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val content = column()
        // Reasons load only on first creation, not when the fragment is restored.
        if (savedInstanceState == null) viewModel.viewModelScope.launch { viewModel.loadReasons() }
        collectView(viewModel.stateHolder.b) {
            val state = it as LimitSelfExcludeReasonState
            content.removeAllViews()
            state.reasons.forEach { reason -> content.addView(label(reason.title + if (reason == state.selectedReason) " ✓" else "") { viewModel.onReasonClicked(reason) }) }
            // Loading wins over the empty message; otherwise the line is blank.
            content.addView(label(if (state.isLoading) "Loading" else if (state.isEmpty) "No reasons" else ""))
        }
        collectView(viewModel.sideEffects()) { if (it == LimitSelfExcludeReasonEffect.Close) requireContext().appComponent.router.exit() }
        // The measure is lowercased only for the label; changeLimit gets it as given, for example
        // 6 and "months".
        val exclude = { value: Int, measure: String -> label("Exclude for $value ${measure.lowercase()}") { viewModel.viewModelScope.launch { viewModel.changeLimit(value, measure) } } }
        return column(content, exclude(6, "months"), exclude(1, "year"))
    }
}
