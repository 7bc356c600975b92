package org.galtalin.app_start.impl.presentation.command.config

import org.galtalin.app_start.impl.presentation.command.CommandState

suspend fun RemoteConfigCommand.loadRemoteConfigAndNotify() {
    preloadUseCase()
    updateRemoteConfigUseCase()
}

/**
 * Completion is set before onCompleteAction runs, and neither happens if loading throws.
 */
suspend fun RemoteConfigCommand.loadRemoteConfigAndComplete() {
    loadRemoteConfigUseCase()
    commandState.setState(CommandState.COMPLETED)
    onCompleteAction.invoke()
}
