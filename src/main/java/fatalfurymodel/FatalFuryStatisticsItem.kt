package fatalfurymodel

/** The fighters' names with their rounds won and their health left (per cent). */
data class FatalFuryStatisticsItem(val opponents: List<String>, val rounds: List<Int>, val health: List<Int>)
