/*
 * Reads the SPECIAL_EVENT_ENABLE flag from the test section's shared preferences and passes it to
 * the special event repository's loadEventInfo. Start and outcome are logged through
 * UiUtilsHolder.
 */
package org.galtalin.app_start.impl.presentation.command.other

import kotlinx.coroutines.CoroutineScope
import org.galtalin.ui_core.utils.UiUtilsHolder

internal suspend fun TopChampEventsCommand.loadSpecialEventFlag(scope: CoroutineScope) {
    UiUtilsHolder.log("loadSpecialEventFlag")
    // Any failure is logged and handed to handleError instead of propagating.
    runCatching {
        val useCase = specialEventUseCase
        val testSectionRepository = useCase.testSectionRepository
        // A missing key yields false, so the event info is loaded as disabled unless the
        // preference was set to true.
        val isSpEvEnabled = testSectionRepository.dataSource.preferenceStore
            .sharedPreferences()
            .getBoolean("SPECIAL_EVENT_ENABLE", false)
        useCase.specialEventRepository.loadEventInfo(isSpEvEnabled)
    }.onSuccess {
        UiUtilsHolder.log("loadSpecialEventFlag SUCCESS")
    }.onFailure {
        UiUtilsHolder.log("loadSpecialEventFlag FAILURE: ${it.localizedMessage}")
        handleError(it, scope)
    }
}
