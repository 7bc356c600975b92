package org.galtalin.cyber.lol.impl.data

/** A LoL game's picks and bans, and each team's kills, deaths and assists. */
data class LolGameDetails(
    val firstTeamPicks: List<String>,
    val firstTeamBans: List<String>,
    val secondTeamPicks: List<String>,
    val secondTeamBans: List<String>,
    val firstTeamStats: List<Int>,
    val secondTeamStats: List<Int>,
)

/** The live feed of a LoL game: its time in seconds. */
data class LolLiveData(val gameId: Long, val gameTime: Long)
