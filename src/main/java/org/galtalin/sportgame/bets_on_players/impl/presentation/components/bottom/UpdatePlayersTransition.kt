/*
 * Turns a (page, offset fraction) pair into the ids of the current and adjacent players and a
 * progress value from 0 to 1.
 */
package org.galtalin.sportgame.bets_on_players.impl.presentation.components.bottom

import model.PlayerCellItem
import model.PlayersTransitionState
import kotlin.math.abs

internal fun updatePlayersTransition(
    items: List<PlayerCellItem>,
    playersTransitionState: PlayersTransitionState,
    pair: Pair<Int, Float>,
) {
    val (page, offset) = pair
    // A positive offset makes the next page the neighbour, otherwise the previous one. For
    // example, page 0 with offset -0.3 clamps to 0, so both ids match.
    val adjacentPage =
        if (offset > 0) {
            page + 1
        } else {
            page - 1
        }.coerceIn(
            minimumValue = 0,
            maximumValue = items.lastIndex,
        )

    val absOffset = abs(offset).coerceIn(0f, 1f)

    val currentItem = items[page]
    val adjacentItem = items[adjacentPage]

    playersTransitionState.currentPlayer.value = currentItem.id
    playersTransitionState.adjacentPlayer.value = adjacentItem.id
    playersTransitionState.progress.floatValue = absOffset
}
