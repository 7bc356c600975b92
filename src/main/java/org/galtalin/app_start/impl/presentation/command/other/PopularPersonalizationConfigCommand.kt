/*
 * Reloads the popular personalization config once at start-up, logging the start and the outcome
 * around the repository call.
 */
package org.galtalin.app_start.impl.presentation.command.other

import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import org.galtalin.app_start.impl.presentation.command.BaseCommand
import org.galtalin.ui_core.utils.AppLogger
import popularpersonalization.PopularPersonalizationRepository

class PopularPersonalizationConfigCommand @Inject constructor(
    private val personalizationRepository: PopularPersonalizationRepository
) : BaseCommand() {

    override suspend fun execute(coroutineScope: CoroutineScope) {
        updatePersonalization(coroutineScope)
    }

    private suspend fun updatePersonalization(coroutineScope: CoroutineScope) {
        AppLogger.log("popularPersonalizationConfig - start")
        // Plain runCatching makes a single attempt with no retry. Since the Result is never
        // unwrapped, a failure ends after logging and handleError instead of propagating out of
        // execute.
        runCatching {
            personalizationRepository.reloadConfig()
        }.onSuccess {
           AppLogger.log("popularPersonalizationConfig - success")
        }.onFailure {
            AppLogger.log(it.localizedMessage)
            handleError(it, coroutineScope = coroutineScope)
        }
    }

}
