/*
 * Marks the screen as loading, sends the selected limit to the remote service as a self-exclusion
 * request, then waits and emits a test-banner event.
 */
package org.galtalin.limits_ee.impl.presentation.self_exclude

import ci3.LimitRequestItem
import ci3.LimitsRequest
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import nz3.TokenProvider
import org.galtalin.limits_ee.impl.domain.models.TimeLimitEnum
import pi3.DomainStateToggled
import pi3.ShowTestBannerToggled

internal suspend fun LimitSelfExcludeEeViewModel.changeLimit() {
    (stateHolder.b as MutableStateFlow<DomainStateToggled>).update {
        it.copy(showLoading = true)
    }
    // With no selected limit nothing is sent, but the wait and the event still follow.
    currentState().selectedLimit?.let {
        // Send the self-exclusion limit straight through the limits repository's remote service
        val repository = changeLimitUseCase.repository
        val token = (repository.tokenProvider as TokenProvider).getToken()
        val request = LimitsRequest(listOf(LimitRequestItem(TimeLimitEnum.SELF_EXCLUSION.id, it.type, it.value)))
        repository.remoteDataSource.service.updateLimits(token, request)
    }
    // Pauses 3500 ms before the event; an exception from updateLimits skips both.
    delay(3500)
    sendEvent(ShowTestBannerToggled)
}
