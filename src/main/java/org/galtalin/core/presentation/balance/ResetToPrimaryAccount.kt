/*
 * Fetches the primary balance and makes it the current balance and the GAMES screen balance, saves
 * its id for that screen, then queues a ChangeAccountCommand for it.
 */
package org.galtalin.core.presentation.balance

import gamecommands.ChangeAccountCommand

import org.galtalin.balance.model.BalanceScreenType

internal suspend fun OnexGameBalanceViewModel.resetToPrimaryAccount() {
    val primary = dependencies.balanceFeature.getPrimaryBalanceUseCase().invoke()
    setCurrentBalance(primary)
    dependencies.balanceFeature.changeScreenBalanceUseCase().invoke(BalanceScreenType.GAMES, primary)
    dependencies.balanceFeature.saveScreenBalanceIdUseCase().invoke(primary.id, BalanceScreenType.GAMES)
    gameCommandUseCase.addCommand(ChangeAccountCommand(primary, false))
}
