/*
 * Lets the payment flow open only for a user with an activated phone, then shows either a dialog
 * or a full screen depending on a feature toggle.
 */
package org.galtalin.aggregator.game.impl.gameslist.presentation

import aggregatorgame.OpenPaymentScreenAction
import aggregatorgame.ShowPaymentDialogAction
import org.galtalin.feature.office.test_section.api.domain.models.FeatureToggleType
import org.galtalin.onexuser.domain.user.model.UserActivationType
import resources.R

internal suspend fun AggregatorGameViewModel.activatePayment() {
    val user = twoFactorUseCase.execute(isAuthenticator = false)

    // Dots are stripped before the empty check, so a phone made only of dots counts as missing.
    val phone = user.phone.replace(".", "")
    val hasPhone = phone.isNotEmpty() &&
            listOf(UserActivationType.PHONE, UserActivationType.PHONE_AND_MAIL).contains(user.activationType)

    if (!hasPhone) {
        // Without an activated phone, the caller gets an exception whose message is the localized
        // alert title.
        throw Exception(
            rh.getString(R.string.activate_number_alert_title)
        )
    }

    if (featureToggle.isEnabled(FeatureToggleType.WALLET_MONEY_DIALOGS_REFACTOR)) {
        sendAction(ShowPaymentDialogAction(state.balanceId, state.gameId))
    } else {
        sendAction(OpenPaymentScreenAction(state.balanceId, state.gameId))
    }
}
