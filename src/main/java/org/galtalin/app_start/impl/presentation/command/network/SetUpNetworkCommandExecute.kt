package org.galtalin.app_start.impl.presentation.command.network

import kotlinx.coroutines.flow.toList
import org.galtalin.app_start.impl.presentation.command.CommandState

internal suspend fun SetUpNetworkCommand.executeSetUpNetwork() {
    // The result is only awaited; the command completes either way.
    applicationProvider.application.observeNetworkReady().toList().first()
    // This is reached only after the observeNetworkReady flow finishes, because toList collects
    // every value first.
    commandState.setState(CommandState.COMPLETED)
}
