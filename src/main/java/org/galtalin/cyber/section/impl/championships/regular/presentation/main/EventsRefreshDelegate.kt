/*
 * Holds a championship's games in a StateFlow and exposes them through Flow delegation. refresh
 * fetches LIVE, then LINE, and replaces the value.
 */
package org.galtalin.cyber.section.impl.championships.regular.presentation.main

import cybergames.CyberGamesModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import org.galtalin.betting.core.zip.domain.model.FeedKind
import org.galtalin.cyber.section.impl.championships.regular.data.repository.CyberChampsRepository

/** The games of championship [champId] (null until the first load); [refresh] loads them again. */
class EventsRefreshDelegate(
    private val repository: CyberChampsRepository,
    private val champId: Long,
    private val sportIds: Pair<Long, Long>,
    private val games: MutableStateFlow<CyberGamesModel?> = MutableStateFlow(null),
) : Flow<CyberGamesModel?> by games {
    /**
     * Each kind is wrapped in its own Result, so one failed request leaves the other kind's games
     * in place.
     */
    suspend fun refresh() {
        games.value = CyberGamesModel(load(FeedKind.LIVE), load(FeedKind.LINE))
    }

    private suspend fun load(kind: FeedKind) = runCatching {
        // A champ missing from the response gives an empty games list, not a failure.
        CyberGamesModel.Games(repository.getChampsWithEvents(kind, sportIds.first, sportIds.second).firstOrNull { it.id == champId }?.games.orEmpty())
    }
}
