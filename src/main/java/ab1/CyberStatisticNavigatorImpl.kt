package ab1

import navigation.Screen
import org.galtalin.cyber.cyberstatistic.api.navigation.CyberGameStatisticScreenParams
import org.galtalin.cyber.game.core.presentation.CyberGameScreen

/** A finished cyber game's statistic shows on its game screen, keyed by the provider's game id. */
class CyberStatisticNavigatorImpl {
    fun openStatisticResultScreen(params: CyberGameStatisticScreenParams): Screen = CyberGameScreen(params.mainGameId, params.sportId, params.subSportId, params.champId, live = false)
}
