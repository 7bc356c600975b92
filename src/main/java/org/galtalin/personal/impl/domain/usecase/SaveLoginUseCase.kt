package org.galtalin.personal.impl.domain.usecase

import kotlinx.coroutines.flow.FlowCollector

import loginrepository.LoginRepository

import pow.PowWrapper

suspend fun saveLogin(
    repository: LoginRepository,
    login: String,
    powWrapper: PowWrapper,
    collector: FlowCollector<Any>
) {
    // If login throws, nothing is emitted; otherwise its response is emitted exactly once.
    val response = repository.login(login, powWrapper)
    collector.emit(response)
}
