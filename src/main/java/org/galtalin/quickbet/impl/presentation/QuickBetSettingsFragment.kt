/*
 * Quick-bet settings screen built in code: an enable checkbox, a sum field, Save, and a message
 * label. User edits go straight to the view model. Its viewState writes the checkbox and sum back
 * only once the state is Success. Each one-shot event from events replaces the message text with
 * the matching string or message.
 */
package org.galtalin.quickbet.impl.presentation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import navigation.Screen
import org.galtalin.betting.core.presentation.button
import org.galtalin.betting.core.presentation.collect
import org.galtalin.betting.core.presentation.column
import org.galtalin.betting.core.presentation.label
import org.galtalin.betting.core.presentation.number
import org.galtalin.betting.core.presentation.numberField
import org.galtalin.client1.appComponent
import resources.R

object QuickBetSettingsScreen : Screen {
    override fun createFragment() = QuickBetSettingsFragment()
}

/** The quick-bet settings: the switch, the sum and Save; the messages of the save below. */
class QuickBetSettingsFragment : Fragment() {
    /**
     * The view model comes from the app component's betting module.
     */
    val viewModel: QuickBetViewModel by viewModels { viewModelFactory { initializer { requireContext().appComponent.bettingModule.quickBetViewModel() } } }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        val enabled = CheckBox(context).apply {
            id = R.id.quick_bet_enabled
            setText(R.string.quick_bet_enabled)
            setOnCheckedChangeListener { _, checked -> viewModel.onEnableChanged(checked) }
        }
        // Every text change sends the field's number to the view model, which only edits its
        // in-memory state.
        val sum = context.numberField(R.id.quick_bet_sum, R.string.coupon_sum).apply { doAfterTextChanged { viewModel.onSumChanged(number) } }
        val message = context.label(R.id.quick_bet_message)
        collect(viewModel.viewState) { state ->
            if (state is QuickBetUiState.Success) {
                // Setting isChecked fires the listener above when the value changes. That sends
                // the same value back to the view model, and since the resulting Success equals
                // the current one, the StateFlow does not emit again.
                enabled.isChecked = state.enable
                // The text is replaced only when the field's number differs from the state.
                // Without this check, every edit would come back through setText, fire
                // doAfterTextChanged again, and reset the cursor while typing.
                if (sum.number != state.betSum) sum.setText(state.betSum.toString())
            }
        }
        // Events are not kept: one that arrives while nothing collects is not shown later.
        collect(viewModel.events) { event ->
            message.text = when (event) {
                is QuickBetViewModelEvents.QuickBetEnabled -> getString(R.string.quick_bet_on, "${event.betSum} ${event.currencySymbol}")
                QuickBetViewModelEvents.QuickBetDisabled -> getString(R.string.quick_bet_off)
                QuickBetViewModelEvents.ShowLoader -> getString(R.string.quick_bet_saving)
                QuickBetViewModelEvents.Saved -> getString(R.string.quick_bet_saved)
                is QuickBetViewModelEvents.ShowMessage -> event.message
            }
        }
        // The Save button calls onSave directly; the message label sits below it.
        return context.column(enabled, sum, context.button(R.id.quick_bet_save, R.string.quick_bet_save, viewModel::onSave), message)
    }
}
