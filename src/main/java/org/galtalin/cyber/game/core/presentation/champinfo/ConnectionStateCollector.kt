package org.galtalin.cyber.game.core.presentation.champinfo

import kotlinx.coroutines.flow.FlowCollector
import org.galtalin.feature.balance_management.impl.presentation.BalanceManagementViewModel

/** Hands each connection state to the balance screen's [viewModel]; [screenId] names the screen it watches for. */
class ConnectionStateCollector(private val viewModel: BalanceManagementViewModel, private val screenId: Int) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) = viewModel.onConnectionChanged(value)
}
