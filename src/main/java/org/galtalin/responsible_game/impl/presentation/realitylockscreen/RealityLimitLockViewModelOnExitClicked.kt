/*
 * Sets loading and reports the EXIT action, exactly as onClose does.
 */
package org.galtalin.responsible_game.impl.presentation.realitylockscreen

import org.galtalin.responsible_game.impl.domain.models.RealityLimitActionEnum

internal suspend fun RealityLimitLockViewModel.onExitClicked() {
    loading.value = true
    onAction(RealityLimitActionEnum.EXIT)
}
