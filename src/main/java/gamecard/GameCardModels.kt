package gamecard

import betcontent.BetContent

/** A tapped bet of a game card ([id]: the card's game). */
data class BetItemModel(val id: Long, val champId: Long, val subSportId: Long, val sportId: Long, val content: BetContent)

data class FavoriteClickModel(
    val constId: Long,
    val sportId: Long,
    val isLive: Boolean,
    val isFavorite: Boolean,
    val isVirtual: Boolean,
    val gameId: Long,
    val subGameId: Long,
)
