/*
 * Game data shared by the game screens: live flag, championship, sub-games and filters.
 */
package org.galtalin.sportgame.core.domain.models

import filters.GameFilter
import subgames.SubGame

data class GameCommonModel(
    val live: Boolean,
    val champId: Long,
    val champName: String,
    val subGames: List<SubGame>,
    val filters: List<GameFilter>,
)
