/*
 * Handles a two-factor tap by asking the two-factor use case for the current state, then filling
 * an action batch built from the router with either a FORWARD entry carrying an enabled-two-factor
 * state or the one-time-password authenticator screen, and sending each entry to the batch's
 * navigator.
 */
package org.galtalin.security.impl.presentation.screen.classic

import actionbatch.ActionBatch
import statebuilder.StateBuilder
import statekey.StateKeyFactory

import org.galtalin.aggregator.game.impl.gameslist.presentation.GamesListPresentationUtils
import org.galtalin.aggregator.game.impl.gameslist.presentation.RouterCommandExecutor
import org.galtalin.security.impl.presentation.otp_authenticator.OtpAuthenticatorScreen

internal suspend fun SecurityViewModel.onTwoFactorClicked() {
    // Only the result's twoFactorEnabled flag decides which branch runs.
    val hasTwoFactor = twoFactorUseCase.invoke(true)
    if (hasTwoFactor.twoFactorEnabled) {
        val batch = GamesListPresentationUtils.createActionBatch(router, router)
        batch.updateTwoFactorEnabled(this)
        // Hand every queued action over to the router.
        for (action in batch.entries) {
            batch.navigator.navigate(action.viewState, action.action)
        }

    } else {
        val screen = OtpAuthenticatorScreen()
        val batch = GamesListPresentationUtils.createActionBatch(router, router)
        batch.add(screen)
        // Hand every queued action over to the router.
        for (action in batch.entries) {
            batch.navigator.navigate(action.viewState, action.action)
        }
    }
}

private fun ActionBatch.updateTwoFactorEnabled(viewModel: SecurityViewModel) {
    // The FORWARD entry is appended to entries before its state is set, and its screen key is
    // created from the view model's init params use case.
    val action = p41.ActionBatch.Entry(RouterCommandExecutor.FORWARD, null, screenOf = StateKeyFactory.create(viewModel.getInitParamsUseCase)).also { entries += it }.action
    val builder = StateBuilder()
    builder.isTwoFactorEnabled = true
    // The built state, with isTwoFactorEnabled set to true, becomes the view state of the new
    // entry's action.
    action.viewState = builder.build()
}
