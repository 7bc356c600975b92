/*
 * Sets loading and reports LOGOUT, or LOGOUT_CHECKBOX when dontRemind is true. It then runs the
 * logout scenario with false and, once that returns, emits on logoutEvent.
 */
package org.galtalin.responsible_game.impl.presentation.realitylockscreen

import org.galtalin.responsible_game.impl.domain.models.RealityLimitActionEnum

internal suspend fun RealityLimitLockViewModel.onLogoutClicked(dontRemind: Boolean) {
    loading.value = true
    onAction(if (dontRemind) RealityLimitActionEnum.LOGOUT_CHECKBOX else RealityLimitActionEnum.LOGOUT)
    logoutScenario.execute(false)
    logoutEvent.emit(Unit)
}
