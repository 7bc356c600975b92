/*
 * Refreshes geo-IP data for the current test-server flag and server type, then stamps the
 * executor's last update time.
 */
package org.galtalin.client1.geo.impl.domain


class GeoIpUpdateExecutorImplStart1(private val executor: GeoIpUpdateExecutorImpl) {

    suspend operator fun invoke() {
        val useCase = executor.geoIpUseCase
        val testSectionRepository = useCase.testSectionRepository
        val isTestServer = testSectionRepository.dataSource.isTestServer()
        val server = testSectionRepository.getServerType()
        useCase.geoIpRepository.updateGeoIp(isTestServer, server)
        // This runs only after updateGeoIp returns, so a thrown failure keeps the previous time.
        executor.lastUpdateTime = executor.timeProvider.currentTime()
    }
}
