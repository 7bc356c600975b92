package betmappers

import org.galtalin.swipex.impl.domain.model.GameBets
import org.galtalin.swipex.impl.domain.model.GameBetsResponse

fun GameBetsResponse.toGameBets() = GameBets(gameId ?: 0L, bets.orEmpty())
