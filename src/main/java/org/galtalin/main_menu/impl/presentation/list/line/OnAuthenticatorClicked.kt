package org.galtalin.main_menu.impl.presentation.list.line

import org.galtalin.aggregator.game.impl.gameslist.presentation.GamesListPresentationUtils

internal suspend fun ListLineItemsViewModel.onAuthenticatorClicked() {
    // The primary screen needs the feature check, the profile flag and the authenticator scenario to agree
    val requiresAccountPermissions = authenticatorChecker() && twoFactorUseCase(false).isAuthenticatorAvailable

    // Because && short-circuits, authenticatorScenario() runs only when both earlier checks pass;
    // any failure opens the secondary screen.
    if (requiresAccountPermissions && authenticatorScenario()) {
        // Each branch builds its own batch, so only one provider's command is ever executed per
        // click.
        val batch = GamesListPresentationUtils.createCommandBatch(router, router)
        batch.add(providers.providerPrimary())
        // Hand every queued command over to the executor
        for (entry in batch.commands) {
            batch.executor.execute(entry.target, entry.payload)
        }
    } else {
        val batch = GamesListPresentationUtils.createCommandBatch(router, router)
        batch.add(providers.providerSecondary())
        // Hand every queued command over to the executor
        for (entry in batch.commands) {
            batch.executor.execute(entry.target, entry.payload)
        }
    }
}
