/*
 * Shows the bonus agreements as a checkable list with a refresh button. On creation the view model
 * loads them through the scenario without forcing; refresh loads again with force. A tap stores
 * the chosen bonus through the repository and then republishes the repository's cached agreements.
 * Every failure is written to the error flow. The fragment rebuilds the whole list on each new
 * value.
 */
package org.galtalin.bonus_agreements.impl.presentation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckedTextView
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import mapper.REFUSAL_BONUS_ID
import model.BonusAgreement
import model.BonusAgreements
import navigation.Screen
import org.galtalin.bonus_agreements.impl.domain.scenarios.GetBonusAgreementsScenario
import org.galtalin.bonus_agreements.impl.domain.scenarios.invoke
import org.galtalin.client1.appComponent
import resources.R

class BonusAgreementsViewModel(private val scenario: GetBonusAgreementsScenario) : ViewModel() {
    val agreements = MutableStateFlow(BonusAgreements())
    /**
     * Keeps the last failure from any load or selection; a later success does not reset it.
     */
    val error = MutableStateFlow<Throwable?>(null)

    init {
        load(force = false)
    }

    fun onRefreshClicked() = load(force = true)

    fun onBonusClicked(bonus: BonusAgreement) {
        viewModelScope.launch {
            // The cache is read only after setSelectedBonus succeeds, so the checked item moves
            // only once the selection has been stored.
            runCatching { scenario.repository.setSelectedBonus(bonus.id) }
                .onSuccess { agreements.value = scenario.repository.bonusCache.bonusAgreements }
                .onFailure { error.value = it }
        }
    }

    private fun load(force: Boolean) {
        viewModelScope.launch {
            // runCatching routes any thrown error to the error flow, so a failed load leaves the
            // previous agreements on screen.
            runCatching { scenario(force) }.onSuccess { agreements.value = it }.onFailure { error.value = it }
        }
    }
}

class BonusAgreementsFragment : Fragment() {
    val viewModel: BonusAgreementsViewModel by viewModels {
        viewModelFactory { initializer { BonusAgreementsViewModel(requireContext().appComponent.getBonusAgreementsScenario) } }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        val list = LinearLayout(context).apply {
            id = R.id.bonus_agreements_list
            orientation = LinearLayout.VERTICAL
        }
        val refresh = Button(context).apply {
            setText(R.string.bonus_agreements_refresh)
            setOnClickListener { viewModel.onRefreshClicked() }
        }
        // Each emission clears the list and adds one row per bonus again.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.agreements.collect { agreements ->
                list.removeAllViews()
                agreements.bonuses.forEach { bonus ->
                    list.addView(CheckedTextView(context).apply {
                        // The refusal entry shows a fixed string instead of its title and
                        // description.
                        text = if (bonus.id == REFUSAL_BONUS_ID) getString(R.string.bonus_agreements_refuse) else "${bonus.title}: ${bonus.description}"
                        // A row is checked when its bonus id equals selectedBonusId.
                        isChecked = bonus.id == agreements.selectedBonusId
                        setOnClickListener { viewModel.onBonusClicked(bonus) }
                    })
                }
            }
        }
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(refresh)
            addView(list)
        }
    }
}

object BonusAgreementsScreen : Screen {
    override fun createFragment() = BonusAgreementsFragment()
}
