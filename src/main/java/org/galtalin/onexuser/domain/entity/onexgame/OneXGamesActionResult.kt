/*
 * Pairs a game id with its game type, native or web.
 */
package org.galtalin.onexuser.domain.entity.onexgame

import org.galtalin.onexuser.domain.entity.onexgame.configs.OneXGamesTypeCommon

data class OneXGamesActionResult(
    val id: Long,
    val gameType: OneXGamesTypeCommon,
)
