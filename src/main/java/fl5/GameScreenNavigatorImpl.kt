package fl5

import navigation.Screen
import org.galtalin.sportgame.advanced.impl.presentation.SportGameScreen
import org.galtalin.sportgame.navigation.api.presentation.GameScreenGeneralParams
import org.galtalin.ui_core.game_broadcating.models.GameBroadcastType

class GameScreenNavigatorImpl {
    /** The lite game screen with its sub-games; the broadcast tab only where the sport has broadcasts. */
    fun openGameScreenWithSubSports(gameScreenGeneralParams: GameScreenGeneralParams): Screen = with(gameScreenGeneralParams) {
        SportGameScreen(gameId, sportId, live, lite = true, broadcastType = if (enabled) broadcastType else GameBroadcastType.NONE, subGameId = subGameId)
    }
}
