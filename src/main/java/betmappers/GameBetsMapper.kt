package betmappers

import org.galtalin.swipex.impl.domain.model.*

fun GameBetsResponse.toGameBets() = GameBets(gameId ?: 0L, bets.orEmpty())
