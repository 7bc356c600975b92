/*
 * Relays every item of the repository's feed flow into the caller's collector, chosen by feed
 * kind, sport id, page and the current sports list.
 */
package org.galtalin.cyber.section.impl.feed.domain.usecases

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import org.galtalin.betting.core.zip.domain.model.FeedKind
import org.galtalin.cyber.section.api.domain.entity.CyberGamesPage

internal suspend fun GetTopChampsBySportUseCase.emitTopChampsBySport(
    collector: FlowCollector<Any?>,
    value: Any?,
    feedKind: FeedKind,
    sportId: Long,
    cyberGamesPage: CyberGamesPage,
) {
    // value must be a non-null Number, and toInt truncates it, so 3.9 becomes 3.
    collector.emitAll(
        feedRepository.getFeedFlow(
            feedKind,
            sportId,
            cyberGamesPage,
            (value as Number).toInt(),
            sportDictionary.getSports(),
        ),
    )
}
