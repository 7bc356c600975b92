/*
 * Settings screen for default bet sums. It shows a checkbox for the feature, number fields for a
 * slot id and a sum, a save button, and a label listing the saved sums. The view model exposes the
 * repository's local state flows as they are and writes through the setDefaultBetSumParam and
 * setToggleDefaultBetSum extensions in viewModelScope. The fragment collects both flows into its
 * views, so a save shows up once the data source publishes the new list.
 */
package org.galtalin.betting.core.make_bet.presentation.bet_sum

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import betdomain.DefaultSumModel
import kotlinx.coroutines.launch
import navigation.Screen
import org.galtalin.betting.core.make_bet.data.repository.DefaultBetSumRepositoryImpl
import org.galtalin.betting.core.make_bet.data.repository.setDefaultBetSumParam
import org.galtalin.betting.core.make_bet.data.repository.setToggleDefaultBetSum
import org.galtalin.betting.core.presentation.button
import org.galtalin.betting.core.presentation.collect
import org.galtalin.betting.core.presentation.column
import org.galtalin.betting.core.presentation.label
import org.galtalin.betting.core.presentation.number
import org.galtalin.betting.core.presentation.numberField
import org.galtalin.client1.appComponent
import resources.R

object BetSumSettingsScreen : Screen {
    override fun createFragment() = BetSumSettingsFragment()
}

/**
 * The view model holds no state of its own; sums and enabled are the data source's flows
 * themselves.
 */
class BetSumSettingsViewModel(private val repository: DefaultBetSumRepositoryImpl) : ViewModel() {
    val sums = repository.localDataSource.defaultBetSumsState
    val enabled = repository.localDataSource.defaultBetSumEnabledState

    fun onSave(id: Int, sum: Double) {
        viewModelScope.launch { repository.setDefaultBetSumParam(DefaultSumModel(id, sum)) }
    }

    fun onToggle(enabled: Boolean) {
        viewModelScope.launch { repository.setToggleDefaultBetSum(enabled) }
    }
}

/** The default bet sums: the switch, a slot and its sum with Save, and the saved sums. */
class BetSumSettingsFragment : Fragment() {
    /**
     * The factory takes the repository from the app component on first access, so the fragment
     * must be attached to a context by then.
     */
    val viewModel: BetSumSettingsViewModel by viewModels {
        viewModelFactory { initializer { BetSumSettingsViewModel(requireContext().appComponent.bettingModule.defaultBetSumRepository) } }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        val enabled = CheckBox(context).apply {
            id = R.id.bet_sum_enabled
            setText(R.string.bet_sum_enabled)
            // A click sends the new checked state. The collector below sets isChecked from the
            // flow, and a programmatic change does not fire this click listener.
            setOnClickListener { viewModel.onToggle(isChecked) }
        }
        val slot = context.numberField(R.id.bet_sum_slot, R.string.bet_sum_slot)
        val sum = context.numberField(R.id.bet_sum_value, R.string.coupon_sum)
        val list = context.label(R.id.bet_sum_list)
        collect(viewModel.enabled) { enabled.isChecked = it }
        // Sums are listed sorted by id, one "id: sum" line each; an empty list leaves the label
        // blank.
        collect(viewModel.sums) { sums -> list.text = sums.sortedBy { it.id }.joinToString("\n") { "${it.id}: ${it.sum}" } }
        // The slot is parsed as a Double and truncated, so 2.7 saves slot 2. Blank or unparsable
        // fields give slot 0 and sum 0.0.
        return context.column(enabled, slot, sum, context.button(R.id.bet_sum_save, R.string.quick_bet_save) { viewModel.onSave(slot.number.toInt(), sum.number) }, list)
    }
}
