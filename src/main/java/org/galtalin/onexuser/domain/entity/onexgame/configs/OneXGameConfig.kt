/*
 * Pairs a game's type with the name to show for it.
 */
package org.galtalin.onexuser.domain.entity.onexgame.configs

data class OneXGameConfig(
    val gameType: OneXGamesTypeCommon,
    val gameName: String,
)
