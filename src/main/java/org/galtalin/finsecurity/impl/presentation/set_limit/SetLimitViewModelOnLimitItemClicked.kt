package org.galtalin.finsecurity.impl.presentation.set_limit

import kotlinx.coroutines.flow.update
import limits.LimitItem
import org.galtalin.finsecurity.impl.domain.LimitState

internal suspend fun SetLimitViewModel.onLimitItemClicked(limitItem: LimitItem) {

    // Signal only while the UI state has no selected amount.
    if (limitsState.value.selectedAmount == null) {
        loadingFinished.trySend(true)
    }

    loading.update {
        // Сбрасываем флаг, только если выбран уже активный лимит
        !(limit.limitState == LimitState.ACTIVE && limitItem.amount == limit.amount)
    }

    // Обновляем выбранный лимит если можно им управлять
    if (!limitItem.isFixed) {
        limitsState.update { oldLimitsState ->
            oldLimitsState.copy(
                selectedAmount = limitItem.amount
            )
        }
    }
    // Set even for fixed items, so the request takes this amount while the UI selection stays.
    selectedLimitAmount = limitItem.amount
}
