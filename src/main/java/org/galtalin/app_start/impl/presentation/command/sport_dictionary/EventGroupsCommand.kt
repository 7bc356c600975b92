/*
 * Start-up step for event groups around the dictionary repository; execute runs runEventGroups
 * without the given scope.
 */
package org.galtalin.app_start.impl.presentation.command.sport_dictionary

import kotlinx.coroutines.CoroutineScope
import org.galtalin.app_start.impl.data.DictionaryRepository
import org.galtalin.app_start.impl.presentation.command.BaseCommand

class EventGroupsCommand(val eventGroupsUseCase: DictionaryRepository) : BaseCommand() {
    override suspend fun execute(coroutineScope: CoroutineScope) = runEventGroups()
}
