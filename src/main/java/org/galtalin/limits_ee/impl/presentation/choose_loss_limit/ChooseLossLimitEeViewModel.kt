/*
 * Lets the user pick a loss limit amount from a fixed list and save it. The fragment redraws the
 * amounts from each state and marks the chosen one. The view model keeps the choice, loading flag
 * and error in state, and the screen exits when GoBackWithLimitPrefsUpdate is posted.
 */
package org.galtalin.limits_ee.impl.presentation.choose_loss_limit

import android.os.Bundle
import android.view.*
import androidx.fragment.app.Fragment
import androidx.lifecycle.viewModelScope
import chooselosslimit.*
import kotlinx.coroutines.launch
import navigation.Screen
import org.galtalin.client1.appComponent
import org.galtalin.client1.di.viewModelOf
import org.galtalin.core.viewmodel.udf.*
import org.galtalin.limits_ee.impl.data.repositories.LimitsEeRepository
import org.galtalin.ui_core.utils.*

object ChooseLossLimitEeScreen : Screen {
    override fun createFragment() = ChooseLossLimitEeFragment()
}

class ChooseLossLimitEeViewModel(val chooseLimit: ChooseLimit, val setLossLimitUseCase: SetLossLimitUseCase, val amounts: List<Int>, currency: String) :
    UdfViewModel(stateHolder = UdfStateHolder(ChooseLossLimitEeUiState(currency = currency))) {
    data class ChooseLimit(val id: Int)

    class SetLossLimitUseCase(val repository: LimitsEeRepository)

    override fun currentState() = stateHolder.b.value as ChooseLossLimitEeUiState

    fun sendEvent(event: Any) {
        // CloseErrorSnackbar also clears the error first; every event, this one included, is then
        // posted as a side effect.
        if (event == CloseErrorSnackbar) setState(currentState().copy(error = ""))
        postSideEffect(event)
    }

    fun onAmountClicked(amount: Int) {
        setState(currentState().copy(value = amount))
        // Checked after the update, so picking an amount while an error shows starts
        // onActionAfterDelay.
        if (currentState().error.isNotEmpty()) viewModelScope.launch { onActionAfterDelay() }
    }

    fun onSaveClicked() = viewModelScope.launch {
        // A failure stops loading and shows its message; a null message gives an empty error,
        // which the screen shows as a blank line.
        runCatching { setMoneyLimit() }.onFailure { setState(currentState().copy(isLoading = false, error = it.message.orEmpty())) }
    }
}

class ChooseLossLimitEeFragment : Fragment() {
    val viewModel by viewModelOf { chooseLossLimitViewModel() }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val content = column()
        collectView(viewModel.stateHolder.b) {
            val state = it as ChooseLossLimitEeUiState
            content.removeAllViews()
            // Each label reads like "500 USD", with a check mark when it equals the chosen value.
            viewModel.amounts.forEach { amount -> content.addView(label("$amount ${state.currency}" + if (amount == state.value) " ✓" else "") { viewModel.onAmountClicked(amount) }) }
            content.addView(label(if (state.isLoading) "Loading" else state.error))
        }
        collectView(viewModel.sideEffects()) { if (it == GoBackWithLimitPrefsUpdate) requireContext().appComponent.router.exit() }
        return column(content, label("Save") { viewModel.onSaveClicked() })
    }
}
