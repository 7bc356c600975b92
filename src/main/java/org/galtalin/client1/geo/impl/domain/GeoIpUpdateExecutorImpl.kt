/*
 * Keeps the geo IP use cases, a clock and the last update time, which is 0 until set. start runs
 * GeoIpUpdateExecutorImplStart1 on this executor.
 */
package org.galtalin.client1.geo.impl.domain

import org.galtalin.client1.geo.impl.domain.usecase.GeoIpUseCases

class GeoIpUpdateExecutorImpl(internal val geoIpUseCase: GeoIpUseCases, internal val timeProvider: CurrentTimeProvider) {
    var lastUpdateTime: Long = 0L

    suspend fun start() = GeoIpUpdateExecutorImplStart1(this)()
}

fun interface CurrentTimeProvider {
    fun currentTime(): Long
}
