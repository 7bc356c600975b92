/*
 * Opens a self-limit screen unless a self-exclusion limit is already active. It raises the dialog
 * flag, refreshes limits through getAndUpdateLimits, then looks for an active SELF_EXCLUSION
 * limit. If none is found, it builds a navigation from the router, queues a screen, and executes
 * the queued commands in order.
 */
package org.galtalin.responsible_game.impl.presentation.limits.limits

import limitscreens.ResponsibleGameScreens

import org.galtalin.aggregator.game.impl.gameslist.presentation.GamesListPresentationUtils
import org.galtalin.responsible_game.impl.domain.models.LimitStateEnum
import org.galtalin.responsible_game.impl.domain.models.LimitTypeEnum

internal suspend fun LimitsViewModel.openSelfLimitScreen() {
    dialogFlow.value = true
    val limits = getAndUpdateLimits()

    val activeSelfLimit = limits.find { limit ->
        limit.limitType == LimitTypeEnum.SELF_EXCLUSION &&
                limit.limitState == LimitStateEnum.ACTIVE
    }

    activeSelfLimit ?: run {
        val navigation = GamesListPresentationUtils.createNavigation(router, router)
        navigation.navigateTo(
            if (limitsState.config.newSelfLimitScreenEnabled) {
                ResponsibleGameScreens.NewSelfLimitScreen()
            } else {
                ResponsibleGameScreens.SelfLimitScreen()
            }
        )
        // Apply the queued navigation commands
        for (command in navigation.commands) {
            navigation.navigator.execute(command.action, command.arguments)
        }
    }
}
