package org.galtalin.statistic.lastgames.domain.model

/** A past game of one of the teams: [home] when that team played at home. */
data class LastGame(val teamId: Long, val title: String, val score: String, val home: Boolean)
