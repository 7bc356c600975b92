/*
 * Opens the rules screen for a tapped legal item. It builds a RulesRequest from the item and
 * replays the navigation commands collected by a games-list navigator on that navigator's router.
 */
package org.galtalin.feature.balance_management.impl.presentation

import org.galtalin.aggregator.game.impl.gameslist.presentation.GamesListPresentationUtils
import org.galtalin.info.api.models.InfoTypeModel
import org.galtalin.rules.api.presentation.models.RuleData
import rulesscreen.RulesRequest
import uimodel.ApplicationForPayoutUiModel
import uimodel.LegalUiModel

internal suspend fun BalanceManagementViewModel.openRules(
    legalUiModel: LegalUiModel,
    showNavBar: Boolean
) {
    // Only ApplicationForPayoutUiModel gets its own info type; every other legal model falls back
    // to the default.
    val type = when (legalUiModel) {
        is ApplicationForPayoutUiModel -> InfoTypeModel.INFO_APPLICATION_FOR_PAYOUT
        else -> InfoTypeModel.INFO_DEFAULT
    }

    val rulesName = type.getRulesName(152)
    // The legal model's id becomes ruleId and the title comes from the info type. Prize and
    // sweepstake flags are always false.
    val rulesRequest = RulesRequest(
        ruleData = RuleData(
            title = rulesName,
            text = "",
            links = emptyMap()
        ),
        ruleId = legalUiModel.id,
        showNavBar = showNavBar,
        isPrize = false,
        sweepstakeScreen = false,
    )

    val navigationBuilder = GamesListPresentationUtils.gameNavigator(
        router,
        router
    )
    navigationBuilder.navigateTo(rulesRequest)
    // Run the collected navigation commands
    for (command in navigationBuilder.commands) {
        // Commands run in the order navigateTo recorded them, each with its own screen and params.
        navigationBuilder.router.execute(command.screen, command.params)
    }
}
