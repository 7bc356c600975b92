/*
 * Fetches the games-screen balance, saves it, then reconciles it with the previously selected
 * balance: a matching id keeps the old balance, while a different or missing selection is settled
 * by the luxury and domain flags.
 */
package org.galtalin.core.presentation.balance

import commands.BalanceChangedCommand
import commands.GameCommandEvent
import org.galtalin.balance.model.BalanceScreenType

internal suspend fun OnexGameBalanceViewModel.initGameBalance() {
    dependencies
        .balanceRepository()
        .getBalance(BalanceScreenType.GAMES)
        .also {
            // Saved before branching, so the fresh balance is stored whichever branch runs.
            dependencies
                .balanceScenarios()
                .save(
                    balanceScreenType = BalanceScreenType.GAMES,
                    balance = it
                )
            val oldBalance = selectedBalance.get()
            when {
                // Same id with the balance feature on restores the old balance by event rather
                // than reapplying it.
                oldBalance != null
                        && it.id == oldBalance.id
                        && balanceFeature.isEnabled() -> {
                    emitEvent(BalanceRestoredEvent(balance = oldBalance))
                    if (balanceFeature.isEnabled()) gameCommandUseCase(GameCommandEvent.BalanceRestored)
                }

                oldBalance != null
                        && it.id == oldBalance.id -> {
                    // Same id with the feature off reapplies the old balance and broadcasts it as
                    // a change.
                    updateBalance(oldBalance)
                    gameCommandUseCase(
                        BalanceChangedCommand(
                            balance = oldBalance,
                            false
                        )
                    )
                }

                else -> {
                    when {
                        !luxuryDomain.isEnabled() -> {
                            applyBalanceChange(
                                model = it
                            )
                        }

                        // With both flags on, the fetched balance is not applied; only an existing
                        // selection is re-emitted, and nothing happens if there was none.
                        luxuryDomain.isEnabled() && domainState.isEnabled() -> {
                            oldBalance?.let { balanceModel ->
                                emitEvent(
                                    BalanceRestoredEvent(
                                        balance = balanceModel
                                    )
                                )
                            }
                        }

                        else -> {
                            // Luxury on and domain state off: the update use case receives the
                            // fetched balance.
                            updateBalanceUseCase.update(balance = it)
                        }
                    }
                }
            }
        }
}
