/*
 * Wraps the cyber api and feed repository into two top-championship use cases. The by-sport use
 * case builds a cold flow: emitGeoData runs first, and emitTopChampsBySport handles each value it
 * emits, using the kind, sport and page. The caller gets that flow cast to a flow of championship
 * lists. The other use case loads once per call through loadTopChamps.
 */
package org.galtalin.cyber.section.impl.feed.domain.usecases

import champ.ChampModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.transform
import org.galtalin.betting.core.zip.domain.model.FeedKind
import org.galtalin.cyber.section.api.domain.entity.CyberGamesPage
import org.galtalin.cyber.section.impl.data.CyberSectionApi
import org.galtalin.cyber.section.impl.feed.data.CyberFeedRepository

/** A discipline's top championships in the user's country. */
class GetTopChampsBySportUseCase(val geoUseCase: CyberSectionApi, val feedRepository: CyberFeedRepository) {
    /**
     * Another name for geoUseCase; both give the same api instance.
     */
    val sportDictionary get() = geoUseCase

    /**
     * The cast is unchecked, so element types are not checked when the flow is returned; a stage
     * emitting anything other than List<ChampModel> only fails where a collector uses the value.
     */
    @Suppress("UNCHECKED_CAST")
    operator fun invoke(feedKind: FeedKind, sportId: Long, page: CyberGamesPage): Flow<List<ChampModel>> =
        flow<Any?> { emitGeoData(this) }.transform<Any?, Any?> { emitTopChampsBySport(this, it, feedKind, sportId, page) } as Flow<List<ChampModel>>
}

/** The top championships of every discipline, live and line. */
class GetTopChampsUseCaseImpl(val feedRepository: CyberFeedRepository, val sportDictionary: CyberSectionApi) {
    /**
     * Each call runs a new load.
     */
    suspend operator fun invoke(): List<ChampModel> = loadTopChamps()
}
