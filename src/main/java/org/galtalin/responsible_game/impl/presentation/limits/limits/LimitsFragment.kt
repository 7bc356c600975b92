/*
 * Main limits screen. It renders LimitsViewModel's state as a list, shows errorEvents in a
 * separate label, and offers entries that either call the view model or navigate with the app
 * router. onStart relaunches the view model's limits job once that job has ended. A pending limit
 * row opens DepositLockScreen for that limit.
 */
package org.galtalin.responsible_game.impl.presentation.limits.limits

import android.os.Bundle
import android.view.*
import androidx.fragment.app.Fragment
import navigation.Screen
import org.galtalin.client1.appComponent
import org.galtalin.client1.di.viewModelOf
import org.galtalin.limits_ee.impl.presentation.choose_loss_limit.ChooseLossLimitEeScreen
import org.galtalin.limits_ne.impl.presentation.lock_screens.LimitsNeLockScreen
import org.galtalin.responsible_game.impl.domain.models.LimitStateEnum
import org.galtalin.responsible_game.impl.presentation.limits.deposit_limit.*
import org.galtalin.responsible_game.impl.presentation.realitylockscreen.RealityLimitLockScreen
import org.galtalin.ui_core.utils.*
import resources.Strings

object LimitsScreen : Screen {
    override fun createFragment() = LimitsFragment()
}

class LimitsFragment : Fragment() {
    val viewModel by viewModelOf { limitsViewModel() }

    override fun onStart() {
        super.onStart()
        // A null job gives null, not false, so nothing is launched here until a job has been set;
        // a completed or cancelled job is relaunched.
        if (viewModel.job?.isActive == false) viewModel.restartLimitsJob()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val router = requireContext().appComponent.router
        val content = column()
        val error = label()
        collectView(viewModel.state) { state ->
            content.removeAllViews()
            // The list is cleared and rebuilt for every state.
            when (state) {
                LimitsState.Loading -> content.addView(label("Loading"))
                is LimitsState.Error -> content.addView(label(state.errorUiModel.text))
                is LimitsState.Content -> state.limits.forEach {
                    // Text reads like "deposit limit day: 100 pending"; only pending rows react to
                    // a click.
                    content.addView(label("${it.limitType.title}: ${it.value} ${it.limitState.name.lowercase()}") {
                        if (it.limitState == LimitStateEnum.PENDING) router.navigateTo(DepositLockScreen(it))
                    })
                }
            }
        }
        // Error events carry no data, so the label always shows the same resource string.
        collectView(viewModel.errorEvents) { error.text = getString(Strings.data_retrieval_error) }
        // Four fixed entries plus one RegionalLimitsScreen per region, eight in all. The region
        // strings must match the cases in RegionalLimitsFragment, where NE falls to the default
        // branch.
        val links = listOf("Deposit limits" to DepositLimitsScreen, "Loss limit" to ChooseLossLimitEeScreen, "Reality check" to RealityLimitLockScreen, "Limit confirmation" to LimitsNeLockScreen(1)) +
            listOf("EE", "Africa", "Kenya", "NE").map { "$it limits" to RegionalLimitsScreen(it) }
        return column(
            content,
            error,
            label("Self-exclusion") { viewModel.onSelfLimitClicked() },
            label("Timeout") { viewModel.onTimeoutClicked() },
            *links.map { (title, screen) -> label(title) { router.navigateTo(screen) } }.toTypedArray(),
        )
    }
}
