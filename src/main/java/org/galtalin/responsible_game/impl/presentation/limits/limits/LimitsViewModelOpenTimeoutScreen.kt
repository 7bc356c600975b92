/*
 * Opens the timeout screen only when no TIMEOUT limit is currently active, after raising the
 * dialog flag and refreshing limits. Navigation is built from the router, the timeout screen is
 * queued, then each queued command is executed in order.
 */
package org.galtalin.responsible_game.impl.presentation.limits.limits

import limitscreens.ResponsibleGameScreens

import org.galtalin.aggregator.game.impl.gameslist.presentation.GamesListPresentationUtils
import org.galtalin.responsible_game.impl.domain.models.LimitStateEnum
import org.galtalin.responsible_game.impl.domain.models.LimitTypeEnum

internal suspend fun LimitsViewModel.openTimeoutScreen() {
    dialogFlow.value = true
    val limits = getAndUpdateLimits()

    val activeTimeout = limits.find { limit ->
        limit.limitType == LimitTypeEnum.TIMEOUT &&
                limit.limitState == LimitStateEnum.ACTIVE
    }

    // An active timeout ends the call with no navigation.
    activeTimeout ?: run {
        val navigation = GamesListPresentationUtils.createNavigation(router, router)
        navigation.navigateTo(ResponsibleGameScreens.TimeoutScreen())
        // Apply the queued navigation commands
        for (command in navigation.commands) {
            navigation.navigator.execute(command.action, command.arguments)
        }
    }
}
