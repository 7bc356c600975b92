/*
 * Passes game ids to workStatusHandler with the view model scope, giving launchUpdatePromoGames as
 * the action. That action applies the status items on the default dispatcher and sends failures to
 * UpdatePromoGamesOnError.
 */
package org.galtalin.bonus_games.impl.core.presentation.games_list.viewmodels

import androidx.lifecycle.viewModelScope
import okhttp3.internal.toImmutableList
import org.galtalin.ui_core.utils.launchSafe
import workstatus.StatusItem

internal fun BonusGamesViewModel.updateGamesWorkStatus(gameIdList: List<Long>) {
    workStatusHandler.handle(
        scope = viewModelScope,
        previews = gameIdList,
        handlerName = "BonusGamesViewModel.updateGamesWorkStatus",
        action = this::launchUpdatePromoGames
    )
}

private fun BonusGamesViewModel.launchUpdatePromoGames(statusList: List<StatusItem>) {
    viewModelScope.launchSafe(
        dispatcher = dispatcherProvider.default,
        onError = UpdatePromoGamesOnError(this)
    ) {
        updatePromoGames(statusList.toImmutableList())
    }
}
