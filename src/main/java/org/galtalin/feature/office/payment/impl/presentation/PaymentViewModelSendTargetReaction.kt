/*
 * Sends the deposit-action reaction through the payment view model's analytics repository.
 */
package org.galtalin.feature.office.payment.impl.presentation

import org.galtalin.onexcore.data.ReactionType

suspend fun PaymentViewModel.sendTargetReaction() {
    analyticsRepository.sendReaction(ReactionType.ACTION_DO_DEPOSIT)
}
