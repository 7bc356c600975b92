/*
 * Start-up step that runs loadSpecialEventFlag with the given scope and its special event
 * dependency.
 */
package org.galtalin.app_start.impl.presentation.command.other

import kotlinx.coroutines.CoroutineScope
import org.galtalin.app_start.impl.presentation.command.BaseCommand
import specialevent.SpecialEventPair

class TopChampEventsCommand(val specialEventUseCase: SpecialEventPair) : BaseCommand() {
    override suspend fun execute(coroutineScope: CoroutineScope) = loadSpecialEventFlag(coroutineScope)
}
