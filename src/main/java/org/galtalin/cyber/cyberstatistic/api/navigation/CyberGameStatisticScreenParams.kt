/*
 * Navigation arguments for a cyber game's statistic screen; subSportId and champId default to zero
 * when a caller leaves them out.
 */
package org.galtalin.cyber.cyberstatistic.api.navigation

data class CyberGameStatisticScreenParams(
    val gameTitle: String,
    val sportId: Long,
    val gameId: Long,
    val mainGameId: Long,
    val provider: String,
    val region: String,
    val country: String,
    val tournament: String,
    val date: Long,
    val score: String,
    val subSportId: Long = 0,
    val champId: Long = 0,
)
