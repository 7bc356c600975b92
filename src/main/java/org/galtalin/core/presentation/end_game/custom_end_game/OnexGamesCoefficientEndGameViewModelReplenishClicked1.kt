/*
 * Reads the screen balance and takes its games entry. It stores that entry as the games screen
 * balance through the balance feature, then opens the payment screen as a deposit.
 */
package org.galtalin.core.presentation.end_game.custom_end_game

import org.galtalin.balance.model.BalanceScreenType

// Coroutine body of replenishClicked: opens the deposit screen for the games balance.
internal class OnexGamesCoefficientEndGameViewModelReplenishClicked1(
    private val viewModel: OnexGamesCoefficientEndGameViewModel,
) {
    suspend operator fun invoke() {
        val difBalance = viewModel.balanceFeature.api.getScreenBalanceUseCase()
        val screenType = BalanceScreenType.GAMES
        val difBalanceModel = difBalance.getBalance(screenType)

        viewModel.balanceFeature.api.updateScreenBalanceScenario().update(
            screenType = BalanceScreenType.GAMES,
            balanceModel = difBalanceModel
        )
        // The deposit target is the id of the same balance model just stored.
        viewModel.paymentNavigator.openPayment(
            router = viewModel.router,
            isDeposit = true,
            depositBalanceId = difBalanceModel.id
        )
    }
}
