/*
 * Suspends while collecting connection-state changes from the provider, passing each one to a
 * ConnectionStateCollector bound to this view model.
 */
package org.galtalin.feature.balance_management.impl.presentation

import org.galtalin.cyber.game.core.presentation.champinfo.ConnectionStateCollector

internal suspend fun BalanceManagementViewModel.observeOnConnectionStateCollect() {
    internetConnectionProvider.observe().collect(ConnectionStateCollector(this, 21))
}
