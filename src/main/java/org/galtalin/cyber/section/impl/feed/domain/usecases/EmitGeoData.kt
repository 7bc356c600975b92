/*
 * Suspends to get geo data from geoUseCase and emits it once into the given collector.
 */
package org.galtalin.cyber.section.impl.feed.domain.usecases

import kotlinx.coroutines.flow.FlowCollector

internal suspend fun GetTopChampsBySportUseCase.emitGeoData(
    collector: FlowCollector<Any?>,
) {
    collector.emit(
        geoUseCase.getGeoData(),
    )
}
