package org.galtalin.feed.notifictation.presentation

import kotlinx.coroutines.flow.FlowCollector

/** A regained connection reloads the settings; a lost one shows the connection error. */
internal class NetworkConnectionCollector(private val viewModel: GameNotificationViewModel) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        if (value) viewModel.load() else viewModel.showConnectionError()
    }
}
