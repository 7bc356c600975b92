package org.galtalin.client1.geo.impl.domain

import org.galtalin.client1.geo.impl.data.repository.GeoIpRepository
import org.galtalin.client1.geo.impl.domain.usecase.GeoIpUseCases
import org.galtalin.feature.office.test_section.impl.data.TestSectionRepositoryImpl

class GeoIpUpdateExecutorImplStart1(private val executor: GeoIpUpdateExecutorImpl) {

    suspend operator fun invoke() {
        // These casts throw if the injected implementations are of other types.
        val useCase = executor.geoIpUseCase as GeoIpUseCases
        val testSectionRepository = useCase.testSectionRepository as TestSectionRepositoryImpl
        val isTestServer = testSectionRepository.dataSource.isTestServer()
        val server = testSectionRepository.getServerType()
        (useCase.geoIpRepository as GeoIpRepository).updateGeoIp(isTestServer, server)
        // The update time is recorded only after updateGeoIp returns, so a failed update leaves
        // the previous time in place.
        executor.lastUpdateTime = executor.timeProvider.currentTime()
    }
}
