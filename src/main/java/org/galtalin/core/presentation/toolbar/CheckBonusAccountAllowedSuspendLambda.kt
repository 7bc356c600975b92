/*
 * Asks whether the current game allows a bonus account, stores and reports the answer, then sets
 * bonusAccountAllowedFlow, one input combined in observeChangeAccountDialog.
 */
package org.galtalin.core.presentation.toolbar

import org.galtalin.core.data.data_source.DataSourceChanges

internal suspend fun OnexGamesToolbarViewModel.checkBonusAccountAllowed() {
    val allowed = bonusAccountUseCase.check(gameInfo.type.getGameId())
    bonusAccountSettingsUseCase.repository.dataSource.bonusAccountAllowed = allowed
    DataSourceChanges.onValueChanged(allowed, "bonusAccountAllowed")
    bonusAccountAllowedFlow.value = true
}
