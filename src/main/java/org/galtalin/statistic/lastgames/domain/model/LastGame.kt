/*
 * One past game of a team, with its score and whether it was played at home.
 */
package org.galtalin.statistic.lastgames.domain.model

data class LastGame(val teamId: Long, val title: String, val score: String, val home: Boolean)
