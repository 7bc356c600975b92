/*
 * Start-up step that runs executeMarketingName with its device and storage dependencies, then
 * marks itself COMPLETED.
 */
package org.galtalin.app_start.impl.presentation.command.marketing_name

import kotlinx.coroutines.CoroutineScope
import org.galtalin.app_start.impl.presentation.command.BaseCommand
import org.galtalin.app_start.impl.presentation.command.CommandState

class MobileMarketingNameCommand(
    val deviceUseCase: suspend (String) -> Pair<String, String>,
    val marketingStorage: MarketingStorage,
) : BaseCommand() {
    override suspend fun execute(coroutineScope: CoroutineScope) {
        executeMarketingName()
        // Reached only if the call above returns normally; a throw leaves the state at
        // NOT_STARTED.
        commandState.setState(CommandState.COMPLETED)
    }
}
