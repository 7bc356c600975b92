/*
 * For an authorized session that also passes checkAccess, sends a ping carrying the token from the
 * repository behind sendPingUseCase, calling its remote service directly.
 */
package org.galtalin.limits_ne.impl.domain.usecases

import org.galtalin.limits_ne.impl.data.repositories.LimitsRepositoryImpl

internal suspend fun CheckTimeLimitsScenarioNeImpl.sendPingBlock() {
    if (session.isAuthorized()) {
        if (checkAccess()) {
            val repository = sendPingUseCase.repository as LimitsRepositoryImpl
            repository.remoteDataSource.service.sendPing(repository.tokenProvider.getToken())
        }
    }
}
