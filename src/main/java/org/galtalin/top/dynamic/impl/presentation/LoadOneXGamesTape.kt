/*
 * Builds the games tape: a fixed header followed by up to fifteen enabled, visible games that are
 * not the lucky wheel. Ids of results under maintenance go to setGameIds first, and then the tape
 * is posted as content or empty.
 */
package org.galtalin.top.dynamic.impl.presentation

import org.galtalin.onexuser.domain.entity.onexgame.configs.OneXGameItem
import org.galtalin.onexuser.domain.entity.onexgame.configs.OneXGamesType
import org.galtalin.onexuser.domain.entity.onexgame.configs.toGameId
import topmodel.ContentState
import topmodel.Empty
import topmodel.OneXGamesTapeState

suspend fun DynamicTopViewModel.loadOneXGamesTapeState() {
    ensureLoaded()
    val gameResults = getLastGpResultUseCase()
    // The tape always starts with this item, so it counts as content only when games follow it.
    val specialGames = listOf(OneXGameItem.tapeHeader)
    // Filtering runs before take(15), so excluded games do not use up slots. The header is added
    // afterwards, so the tape holds at most sixteen items.
    val oneXGameItems = gameResults
        ?.map { OneXGameItem(it, oneXGameResultMapper.imageUrlProvider.baseUrl()) }
        ?.filter { it.type.toGameId() != OneXGamesType.LUCKY_WHEEL.gameId && it.isEnabled && !it.isHidden }
        ?.take(15)
        .orEmpty().let { specialGames + it }

    // When any result is under maintenance, content is posted even if only the header remains.
    if (gameResults.any { it.underMaintenance }) {
        val underMaintenanceIds = gameResults
            .filter { it.underMaintenance }
            .map { gpResult -> gpResult.id }
        setGameIds(underMaintenanceIds)

        post(
            OneXGamesTapeState(
                ContentState,
                oneXGameItems
            )
        )
        return
    }

    post(
        if (oneXGameItems.size > 1) {
            OneXGamesTapeState(ContentState, oneXGameItems)
        } else {
            OneXGamesTapeState(Empty)
        }
    )
}
