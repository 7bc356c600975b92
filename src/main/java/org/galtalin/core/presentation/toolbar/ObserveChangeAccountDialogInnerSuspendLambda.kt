/*
 * Picks the account dialog reaction from the active balance: a bonus account event, nothing, or a
 * game stage toggle.
 */
package org.galtalin.core.presentation.toolbar

import gamecommands.GameEvents
import gamecommands.GameStageDomainToggled

// Runs only while the dialog flag and the bonus account permission are both set.
internal suspend fun OnexGamesToolbarViewModel.onAccountDialogChanged(
    firstValue: Boolean,
    secondValue: Boolean,
    bonusAccountAllowed: Boolean,
) {
    if (firstValue && bonusAccountAllowed) {
        // Without an active balance nothing is sent.
        val balanceModel = activeBalance.get() ?: return
        if (bonusUseCase.check(balanceModel)) {
            gameCommandUseCase.execute(GameEvents.BonusAccountSelected)
        } else if (!secondValue || balanceModel.typeAccount.isPrimary()) {
            // Nothing is sent when secondValue is false or the account is primary.
            return
        } else {
            // Re-reads the balance; a missing balance or account type counts as not a game bonus.
            val isGameBonus =
                activeBalance.get()?.typeAccount?.isGameBonus() ?: false
            gameCommandUseCase.execute(
                GameStageDomainToggled(isGameBonus)
            )
        }
    }
}
