/*
 * Drives the self-exclusion reason screen through one state flow: loadReasons fills the reason
 * list or marks it empty, onReasonClicked records the chosen reason, and changeLimit submits a
 * self-exclusion limit with that reason and then posts a Close effect. changeLimit needs a prior
 * selection, otherwise it returns without changing anything.
 */
package org.galtalin.limits_africa.impl.presentation.self_exclude_reason

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import org.galtalin.core.viewmodel.udf.UdfStateHolder
import org.galtalin.core.viewmodel.udf.UdfViewModel
import org.galtalin.limits_africa.impl.domain.models.TimeLimitEnum
import org.galtalin.limits_africa.impl.domain.usecases.ChangeTimeLimitUseCase
import org.galtalin.limits_africa.impl.domain.usecases.GetExclusionReasonsUseCase
import selfexcludereason.ExclusionReason
import selfexcludereason.LimitSelfExcludeReasonEffect
import selfexcludereason.LimitSelfExcludeReasonState

class LimitSelfExcludeReasonAfricaViewModel(
    private val getExclusionReasonsUseCase: GetExclusionReasonsUseCase,
    private val changeTimeLimitUseCase: ChangeTimeLimitUseCase,
) : UdfViewModel(stateHolder = UdfStateHolder(LimitSelfExcludeReasonState())) {
    /**
     * The state is read from the holder again on every access, and the cast lets the methods below
     * call update on it.
     */
    @Suppress("UNCHECKED_CAST")
    private val state get() = stateHolder.b as MutableStateFlow<LimitSelfExcludeReasonState>
    private val currentState get() = state.value

    private fun sendEffect(effect: LimitSelfExcludeReasonEffect) = postSideEffect(effect)

    fun onReasonClicked(reason: ExclusionReason) = state.update { it.copy(selectedReason = reason) }

    suspend fun loadReasons() {
        val reasons = getExclusionReasonsUseCase.getExclusionReasons()
        state.update {
            when {
                // An empty result sets isEmpty and keeps any earlier reasons, while both branches
                // clear isLoading.
                reasons.isEmpty() -> it.copy(isLoading = false, isEmpty = true)
                else              -> it.copy(reasons = reasons, isLoading = false, isEmpty = false)
            }
        }
    }

    suspend fun changeLimit(limitValue: Int, limitMeasure: String) {
        // Nothing is sent while no reason is selected.
        val selectedReason = currentState.selectedReason ?: return
        state.update {
            it.copy(isLoading = true)
        }
        // The limit type is always the SELF_EXCLUSION id, paired with the selected reason's id.
        changeTimeLimitUseCase.changeTimeLimit(
            limitValue = limitValue,
            timeLimitType = TimeLimitEnum.SELF_EXCLUSION.id,
            exclusionReasonId = selectedReason.id,
            timeLimitMeasureType = limitMeasure
        )

        // If changeTimeLimit throws, this pause and the Close effect are both skipped.
        delay(3500L)
        sendEffect(LimitSelfExcludeReasonEffect.Close)
    }
}
