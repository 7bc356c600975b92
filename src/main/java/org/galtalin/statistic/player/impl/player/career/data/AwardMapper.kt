/*
 * Turns a response award into a PlayerCareerAward, using an empty title and a count of zero where
 * the response has none.
 */
package org.galtalin.statistic.player.impl.player.career.data

import careermodel.PlayerCareerAward

object AwardMapper {
    fun map(award: PlayerCareerResponse.Award) = PlayerCareerAward(award.title.orEmpty(), award.count ?: 0)
}
