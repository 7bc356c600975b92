/*
 * Saves the limit type with the last selected amount, then runs the callback only if saving didn't
 * throw.
 */
package org.galtalin.finsecurity.impl.presentation.set_limit

import org.galtalin.finsecurity.impl.domain.LimitRequest

internal suspend fun SetLimitViewModel.setLimit(action: () -> Unit) {
    val limitRequest = LimitRequest(
        limitType = limit.limitType,
        amount = selectedLimitAmount
    )
    setLimitUseCase(limitRequest)
    action.invoke()
}
