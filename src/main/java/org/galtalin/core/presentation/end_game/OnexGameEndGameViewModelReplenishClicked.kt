/*
 * Fetches the games screen balance and writes it back for that screen type. It then opens payment
 * using that balance's id.
 */
package org.galtalin.core.presentation.end_game

import org.galtalin.balance.model.BalanceModel
import org.galtalin.balance.model.BalanceScreenType

internal suspend fun OnexGameEndGameViewModel.replenishClicked() {
    val balanceModel: BalanceModel = balanceFeature.component.getScreenBalanceByTypeScenario()(
        BalanceScreenType.GAMES
    )
    balanceFeature.component.getUpdateBalanceForScreenTypeScenario()(
        BalanceScreenType.GAMES,
        balanceModel
    )
    balanceNavigator.openPayment(router, true, balanceModel.id)
}
