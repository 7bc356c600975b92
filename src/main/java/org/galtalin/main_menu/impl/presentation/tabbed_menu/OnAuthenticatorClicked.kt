/*
 * Routes a tap on the authenticator entry. When the feature is enabled, the two-factor status
 * requires confirmation and the scenario check passes, it queues the authenticator screen; in
 * every other case it queues the onboarding screen. Either way, a batch built from the router
 * carries the single screen and is dispatched entry by entry.
 */
package org.galtalin.main_menu.impl.presentation.tabbed_menu

import org.galtalin.aggregator.game.impl.gameslist.presentation.GamesListPresentationUtils
import p41.ActionBatch

internal suspend fun TabbedLineItemsViewModel.onAuthenticatorClicked() {
    // The `&&` chain short-circuits left to right, so the two-factor use case and the scenario run
    // only when the earlier checks pass. Any false result leads to onboarding.
    if (authenticatorFeature.isEnabled() && twoFactorUseCase.invoke(false).requiresConfirmation &&
        authenticatorScenario.invoke()
    ) {
        val actionBatch = GamesListPresentationUtils.createActionBatch(
            dispatcherProvider = router,
            appScreensProvider = router,
        )

        addAuthenticatorTrue(actionBatch)

        actionBatch.executeWithLatency()
    } else {
        val actionBatch = GamesListPresentationUtils.createActionBatch(
            dispatcherProvider = router,
            appScreensProvider = router,
        )

        addAuthenticatorFalse(actionBatch)

        actionBatch.executeWithLatency()
    }
}

private fun TabbedLineItemsViewModel.addAuthenticatorTrue(
    actionBatch: ActionBatch,
) {
    actionBatch.add(appScreensProvider.authenticatorScreen())
}

private fun TabbedLineItemsViewModel.addAuthenticatorFalse(
    actionBatch: ActionBatch,
) {
    actionBatch.add(appScreensProvider.authenticatorOnboardingScreen())
}

// Hands every queued entry of the batch to its target.
private fun ActionBatch.executeWithLatency() {
    entries.forEach { entry ->
        target.dispatch(entry.key, entry.value)
    }
}
