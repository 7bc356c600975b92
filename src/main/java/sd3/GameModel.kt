/*
 * Pairs a game id with its common one-x game type.
 */
package sd3

import org.galtalin.onexuser.domain.entity.onexgame.configs.OneXGamesTypeCommon

data class GameModel(val id: Long, val gameType: OneXGamesTypeCommon)
