/*
 * Collects game-screen parameters in mutable fields, and build then maps them onto
 * GameScreenGeneralParams. Any field left unset stays at zero, false or GameBroadcastType.NONE.
 */
package el5

import org.galtalin.sportgame.navigation.api.presentation.GameScreenGeneralParams
import org.galtalin.ui_core.game_broadcating.models.GameBroadcastType

class GameScreenParamsBuilder {
    var mainGamId: Long = 0
    var id: Long = 0
    var isLiveGame: Boolean = false
    var broadCastType: GameBroadcastType = GameBroadcastType.NONE
    var sportId: Long = 0
    var isBroadcastAvailable: Boolean = false

    /**
     * The names differ from the target's: mainGamId becomes gameId, id becomes subGameId and
     * isBroadcastAvailable becomes enabled.
     */
    fun build() = GameScreenGeneralParams(
        gameId = mainGamId,
        sportId = sportId,
        enabled = isBroadcastAvailable,
        subGameId = id,
        live = isLiveGame,
        broadcastType = broadCastType,
    )
}
