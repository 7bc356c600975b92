/*
 * Submits the chosen money loss limit. It sets isLoading, then builds a single LimitItem from
 * chooseLimit.id and the current state's value and currency. It sends that item with a token
 * through the repository's remote service, then waits 3.5 s and sends GoBackWithLimitPrefsUpdate.
 */
package org.galtalin.limits_ee.impl.presentation.choose_loss_limit

import chooselosslimit.ChooseLossLimitEeUiState
import chooselosslimit.GoBackWithLimitPrefsUpdate
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import limitsrequest.LimitItem
import limitsrequest.LimitsRequest
import org.galtalin.limits_ee.impl.data.repositories.LimitsEeRepositoryImpl
import session.TokenProvider

/**
 * Отправляет установленный пользователем лимит на сумму.
 */
internal suspend fun ChooseLossLimitEeViewModel.setMoneyLimit() {
    @Suppress("UNCHECKED_CAST")
    (stateHolder.b as MutableStateFlow<ChooseLossLimitEeUiState>).update { it.copy(isLoading = true) }

    val value = currentState().value
    val limitId = chooseLimit.id
    val currency = currentState().currency

    val repository = setLossLimitUseCase.repository as LimitsEeRepositoryImpl
    val remoteDataSource = repository.remoteDataSource
    val token = (repository.tokenProvider as TokenProvider).getToken()
    remoteDataSource.service.setLimits(token, LimitsRequest(listOf(LimitItem(limitId, value, currency))))

    // The navigation event is sent only after setLimits returns, so an exception thrown by the
    // request skips it.
    delay(3500L)
    sendEvent(GoBackWithLimitPrefsUpdate)
}
