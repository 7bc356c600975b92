package events

import betcontent.BetModel

/** A game of the feed as an event card shows it, with the bets of its [markets] and its [start] (epoch ms). */
data class LineItem(
    val id: Long,
    val sportId: Long,
    val champName: String,
    val team1: String,
    val team2: String,
    val live: Boolean,
    val markets: List<BetModel> = emptyList(),
    val start: Long = 0,
)
