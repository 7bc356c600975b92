/*
 * Loads remote configuration in two phases. execute first runs the preload and update use cases,
 * then the load use case, after which the command is marked COMPLETED and onCompleteAction fires.
 */
package org.galtalin.app_start.impl.presentation.command.config

import kotlinx.coroutines.CoroutineScope
import org.galtalin.app_start.impl.presentation.command.BaseCommand
import org.galtalin.app_start.impl.presentation.command.CommandState

suspend fun RemoteConfigCommand.loadRemoteConfigAndNotify() {
    preloadUseCase()
    updateRemoteConfigUseCase()
}

suspend fun RemoteConfigCommand.loadRemoteConfigAndComplete() {
    loadRemoteConfigUseCase()
    // Completion is recorded only after loadRemoteConfigUseCase returns, so if it throws, neither
    // the state change nor the callback happens.
    commandState.setState(CommandState.COMPLETED)
    onCompleteAction.invoke()
}

class RemoteConfigCommand(
    val preloadUseCase: suspend () -> Unit,
    val updateRemoteConfigUseCase: suspend () -> Unit,
    val loadRemoteConfigUseCase: suspend () -> Unit,
    val onCompleteAction: () -> Unit,
) : BaseCommand() {
    override suspend fun execute(coroutineScope: CoroutineScope) {
        loadRemoteConfigAndNotify()
        loadRemoteConfigAndComplete()
    }
}
