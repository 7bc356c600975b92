/*
 * Exposes a login change as a cold Flow: each collection calls the repository once, emits its
 * response and casts it to LoginChangeResult.
 */
package org.galtalin.personal.impl.domain.usecase

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import loginchange.LoginChangeResult

import loginrepository.LoginRepository

import pow.PowWrapper

suspend fun saveLogin(
    repository: LoginRepository,
    login: String,
    powWrapper: PowWrapper,
    collector: FlowCollector<Any>
) {
    val response = repository.login(login, powWrapper)
    collector.emit(response)
}

class SaveLoginUseCase(private val repository: LoginRepository) {
    /**
     * Nothing runs until collection, and a response of another type throws ClassCastException to
     * the collector.
     */
    operator fun invoke(login: String, powWrapper: PowWrapper): Flow<LoginChangeResult> =
        flow<Any> { saveLogin(repository, login, powWrapper, this) }.map { it as LoginChangeResult }
}
