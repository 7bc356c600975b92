/*
 * Reports how many ban and pick entries the UI model holds through the callback.
 */
package org.galtalin.cyber.lol.impl.presentation.banpicks

import banpicksmodel.BanPicksUiModel
import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.reportBanPicksCount(
    onBanPicksCount: (Int) -> Unit,
    uiModel: BanPicksUiModel
) {
    onBanPicksCount(uiModel.banPicks.size)
}
