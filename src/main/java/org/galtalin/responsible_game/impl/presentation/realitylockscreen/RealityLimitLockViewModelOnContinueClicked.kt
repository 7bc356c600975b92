/*
 * Sets loading and reports CONTINUE, or CONTINUE_CHECKBOX when dontRemind is true, so the action
 * carries the checkbox state.
 */
package org.galtalin.responsible_game.impl.presentation.realitylockscreen

import org.galtalin.responsible_game.impl.domain.models.RealityLimitActionEnum

internal suspend fun RealityLimitLockViewModel.onContinueClicked(dontRemind: Boolean) {
    loading.value = true
    onAction(if (dontRemind) RealityLimitActionEnum.CONTINUE_CHECKBOX else RealityLimitActionEnum.CONTINUE)
}
