/*
 * Loads championships with their events from the remote service and returns the value unwrapped
 * from the response.
 */
package org.galtalin.cyber.section.impl.championships.regular.data.datasource

import org.galtalin.betting.core.zip.domain.model.FeedKind
import org.galtalin.bethistory.alternative_info.data.ServiceGenerator

class ChampRemoteDataSource(
    private val serviceGenerator: ServiceGenerator,
) {
    suspend fun getChampsWithEvents(
        kind: FeedKind,
        params: Map<String, Any>,
    ) = when (kind) {
        // Only LIVE uses the live endpoint; every other kind, including any added later, goes to
        // the line endpoint with the same params.
        FeedKind.LIVE -> serviceGenerator.getLiveChampsWithEvents(params)
        else -> serviceGenerator.getLineChampsWithEvents(params)
    }.extractValue()
}
