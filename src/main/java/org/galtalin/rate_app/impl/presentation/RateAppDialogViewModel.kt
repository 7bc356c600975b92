/*
 * Turns rate-app actions into side effects. A Rate action posts OpenStore or ShowThanks depending
 * on the star count; Dismiss posts nothing. Every action then launches runOnActionEffects. The
 * only state is isVisible, which starts true and changes only through updateState.
 */
package org.galtalin.rate_app.impl.presentation

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import navigation.Router
import org.galtalin.core.viewmodel.udf.UdfViewModel
import rateapp.RateAppAction
import rateapp.RateAppSideEffect
import sideeffect.SideEffectOwner
import statistic.StatisticComponent

class RateAppDialogViewModel(
    val router: Router,
) : UdfViewModel(), SideEffectOwner, StatisticComponent {
    private val mutableState = MutableStateFlow(RateAppState())
    val state: StateFlow<RateAppState> = mutableState

    /**
     * The block is applied through update, which runs it again if the state changed in the
     * meantime.
     */
    fun updateState(block: RateAppState.() -> RateAppState) = mutableState.update { it.block() }

    override fun onAction(action: Any) {
        when (action) {
            is RateAppAction.Rate -> postSideEffect(if (action.stars >= GOOD_RATING) RateAppSideEffect.OpenStore else RateAppSideEffect.ShowThanks)
            RateAppAction.Dismiss -> Unit
        }
        // This runs for every action, including Dismiss and actions of other types.
        viewModelScope.launch { runOnActionEffects() }
    }

    data class RateAppState(val isVisible: Boolean = true)

    companion object {
        const val GOOD_RATING = 4
    }
}
